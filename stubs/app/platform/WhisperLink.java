/*
 * Stand-in for the Amazon WhisperLink platform and its on-device registrar: not the real SDK. There
 * is no network discovery: the registrar knows only the devices that a run or test registers here
 * (addFireTv, addDevice) and forgets them on removeDevice or reset. Each registered Fire TV may
 * carry an install service stand-in (app.installservice.InstallService), offered as
 * "amzn.wp.install". Registrar listeners registered through RegistryClient are called back in
 * process (onDeviceAdded / onRouteRemoved, one call per route whose explorer is being searched),
 * on the Dispatcher thread. Connections are in-process: a transport opens while its device is
 * registered (the local device while the platform is started).
 */
package app.platform;

import android.content.Context;
import android.util.Log;

import app.callback.CallbackHandler;
import app.callback.RegistrarListener;
import app.device.ChannelConfig;
import app.device.Device;
import app.device.DeviceServiceClient;
import app.device.Payload;
import app.device.RegistrarCallbacks;
import app.device.RegistryClient;
import app.device.Route;
import app.discovery.DiscoveryCallback;
import app.installservice.InstallService;
import app.rpc.Processor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

public final class WhisperLink {
    public static final String INSTALL_SERVICE_ID = "amzn.wp.install";
    /** The explorers the stand-in registrar offers. */
    public static final List<String> EXPLORER_IDS = Collections.unmodifiableList(Arrays.asList("inet", "cloud", "tcomm"));

    private static final String TAG = "WhisperLinkStandIn";
    private static final Object lock = new Object();
    private static boolean started;
    private static Device localDevice;
    private static final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    private static final Map<String, InstallService> installServices = new HashMap<String, InstallService>();
    private static final Map<String, Processor> callbackProcessors = new HashMap<String, Processor>();
    private static final List<Payload> registrarListeners = new ArrayList<Payload>();
    private static final List<String> searchingExplorers = new ArrayList<String>();

    private WhisperLink() {
    }

    /** An in-process connection end to one device. */
    public static final class Transport {
        public final Device device;
        private boolean open;

        Transport(Device device) {
            this.device = device;
        }

        public void open() throws TTransportException {
            synchronized (lock) {
                boolean reachable = isLocal(this.device) ? started : this.device != null && devices.containsKey(this.device.uuid);
                if (!reachable) {
                    throw new TTransportException(TTransportException.NOT_OPEN, "No route to device " + (this.device == null ? null : this.device.uuid));
                }
                this.open = true;
            }
        }

        public boolean isOpen() {
            synchronized (lock) {
                return this.open;
            }
        }

        public void close() {
            synchronized (lock) {
                this.open = false;
            }
        }
    }

    // ---- platform API used by the app's code ----

    /** Starts the platform once and reports the connection to callback. */
    public static void start(Context context, DiscoveryCallback callback) {
        synchronized (lock) {
            if (started) {
                return;
            }
            started = true;
            localDevice = new Device();
            localDevice.uuid = UUID.randomUUID().toString();
            localDevice.friendlyName = "local";
        }
        Log.i(TAG, "platform started");
        callback.onConnected();
    }

    public static ServiceConnection<DeviceServiceClient, RegistryClient> connectRegistrar() throws TException {
        Device local = getLocalDevice();
        if (local == null) {
            throw new TTransportException(TTransportException.NOT_OPEN, "WhisperLink platform is not started");
        }
        return new ServiceConnection<DeviceServiceClient, RegistryClient>(local, new Transport(local), RegistryClient::new);
    }

    /** The local device is left out of registrar callbacks. */
    public static boolean isExcluded(Device device) {
        return device == null || isLocal(device);
    }

    public static CallbackHandler createCallbackHandler(RegistrarListener[] listeners) {
        return new CallbackHandler(listeners);
    }

    public static Transport getTransport(DeviceEndpoint endpoint) {
        return new Transport(endpoint.device);
    }

    // ---- what a run or test calls ----

    /**
     * Registers a Fire TV reachable over the "inet" explorer at 127.0.0.1, with an empty install
     * service, and returns that service.
     */
    public static InstallService addFireTv(String uuid, String friendlyName) {
        Device device = new Device();
        device.uuid = uuid;
        device.friendlyName = friendlyName;
        Route route = new Route();
        route.firstValue = "127.0.0.1";
        device.addRoute(route, "inet");
        InstallService installService = new InstallService();
        addDevice(device, installService);
        return installService;
    }

    /**
     * Registers device (keyed by uuid; its routes say through which explorers it is reachable)
     * with installService, or without an install service when that is null. Listeners already
     * registered with the registrar are told of its install service.
     */
    public static void addDevice(Device device, InstallService installService) {
        synchronized (lock) {
            devices.put(device.uuid, new Device(device));
            if (installService != null) {
                installServices.put(device.uuid, installService);
            } else {
                installServices.remove(device.uuid);
            }
            if (installService != null && device.routes != null) {
                for (String explorerId : device.routes.keySet()) {
                    notifyListeners(new Device(device), explorerId, true);
                }
            }
        }
    }

    /** Forgets a device; listeners are told of each of its routes going away. */
    public static void removeDevice(String uuid) {
        synchronized (lock) {
            Device device = devices.remove(uuid);
            InstallService installService = installServices.remove(uuid);
            if (device == null || installService == null || device.routes == null) {
                return;
            }
            Device remaining = new Device(device);
            for (String explorerId : new ArrayList<String>(device.routes.keySet())) {
                remaining.routes.remove(explorerId);
                notifyListeners(new Device(remaining), explorerId, false);
            }
        }
    }

    /** Forgets every device, listener and search, and stops the platform. */
    public static void reset() {
        synchronized (lock) {
            started = false;
            localDevice = null;
            devices.clear();
            installServices.clear();
            callbackProcessors.clear();
            registrarListeners.clear();
            searchingExplorers.clear();
        }
    }

    // ---- registrar side, used by the other stand-ins ----

    public static Device getLocalDevice() {
        synchronized (lock) {
            return localDevice;
        }
    }

    public static void registerCallback(Payload callback, Processor processor) {
        synchronized (lock) {
            callbackProcessors.put(callback.callbackService.name, processor);
        }
    }

    public static void addRegistrarListener(Payload callback) {
        synchronized (lock) {
            if (callback != null && !registrarListeners.contains(callback)) {
                registrarListeners.add(callback);
            }
        }
    }

    public static void removeRegistrarListener(Payload callback) {
        synchronized (lock) {
            registrarListeners.remove(callback);
        }
    }

    public static List<String> getExplorerIds() {
        return EXPLORER_IDS;
    }

    /** Searches on the given explorers (those the registrar offers); later changes there are reported. */
    public static void searchAll(List<String> explorerIds) {
        synchronized (lock) {
            for (String explorerId : explorerIds) {
                if (EXPLORER_IDS.contains(explorerId) && !searchingExplorers.contains(explorerId)) {
                    searchingExplorers.add(explorerId);
                }
            }
        }
    }

    public static List<Device> getKnownDevices() {
        synchronized (lock) {
            List<Device> known = new ArrayList<Device>();
            for (Device device : devices.values()) {
                known.add(new Device(device));
            }
            return known;
        }
    }

    public static List<ChannelConfig> getServices(String uuid) {
        synchronized (lock) {
            List<ChannelConfig> services = new ArrayList<ChannelConfig>();
            if (installServices.containsKey(uuid)) {
                services.add(new ChannelConfig(INSTALL_SERVICE_ID));
            }
            return services;
        }
    }

    /** The install service at the other end of an open transport. */
    public static InstallService getInstallService(Transport transport) throws TTransportException {
        synchronized (lock) {
            InstallService installService = transport.device == null ? null : installServices.get(transport.device.uuid);
            if (!transport.open || installService == null) {
                throw new TTransportException(TTransportException.NOT_OPEN, "No install service connection to " + (transport.device == null ? null : transport.device.uuid));
            }
            return installService;
        }
    }

    private static boolean isLocal(Device device) {
        return device != null && localDevice != null && localDevice.uuid.equals(device.uuid);
    }

    // Called with lock held: posts one callback per registered listener.
    private static void notifyListeners(final Device device, final String explorerId, final boolean added) {
        if (!started || !searchingExplorers.contains(explorerId)) {
            return;
        }
        for (Payload callback : registrarListeners) {
            Processor processor = callbackProcessors.get(callback.callbackService.name);
            if (!(processor instanceof RegistrarCallbacks.HandlerProcessor)) {
                continue;
            }
            final RegistrarCallbacks.Handler handler = ((RegistrarCallbacks.HandlerProcessor<?>) processor).handler;
            Dispatcher.post("RegistrarCallback", () -> {
                try {
                    if (added) {
                        handler.onDeviceAdded(device, new ChannelConfig(INSTALL_SERVICE_ID), explorerId);
                    } else {
                        handler.onRouteRemoved(device, new ChannelConfig(INSTALL_SERVICE_ID), explorerId);
                    }
                } catch (TException e) {
                    Log.e(TAG, "registrar callback failed", e);
                }
            });
        }
    }
}
