/*
 * Tracks remote install services for a client-supplied discovery listener, using static state
 * shared with RegistrarConnectTask and InstallServiceListener. When the platform connects,
 * discoveryCallback posts RegistrarConnectTask, which builds and starts callbackHandler and then
 * calls initRegistrarListener. That method holds lock while it hooks the handler's
 * InstallServiceListener into the registrar, starts a search over the available explorers and
 * reports each known device that is locally reachable to discoveryListener. Later additions and
 * losses reach the same listener through InstallServiceListener.
 */
package app.install;

import android.util.Log;

import app.callback.CallbackHandler;
import app.callback.RegistrarListener;
import app.callback.RegistrarListenerAdapter;
import app.device.Device;
import app.device.DeviceServiceClient;
import app.device.RegistryClient;
import app.device.Route;
import app.discovery.DiscoveryCallback;
import app.platform.Dispatcher;
import app.platform.Registrar;
import app.platform.ServiceConnection;
import app.platform.WhisperLink;
import app.remote.Discovery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

public final class FlingController {
    /**
     * Client-set target for discovery reports, read here and by InstallServiceListener; this class
     * never assigns it.
     */
    public static Discovery.Listener discoveryListener;
    /**
     * Assigned by RegistrarConnectTask; while it is null, initRegistrarListener only logs an
     * error.
     */
    public static CallbackHandler callbackHandler;
    /**
     * Guards the listener lookup, the search and the initial device reports in
     * initRegistrarListener.
     */
    public static Object lock;
    /**
     * Passed to getKnownDevices when filtering; this class never assigns it.
     */
    public static Registrar registrar;

    public static final DiscoveryCallback discoveryCallback;

    static {
        lock = new Object();
        discoveryCallback = new DiscoveryCallback() {
            @Override
            public void onDiscoveryStopped() {
            }

            @Override
            public void onDiscoveryStarted() {
            }

            @Override
            public void onDiscoveryFailure() {
                if (discoveryListener != null) {
                    try {
                        android.util.Log.d("FlingController", "discoveryFailure");
                    } catch (Exception exception) {
                        Log.e("t7.f", "Exception in client discovery failure callback", exception);
                    }
                }
            }

            @Override
            public void onConnected() {
                // Registrar setup runs as a RegistrarConnectTask on the dispatcher rather than
                // inside this callback.
                Dispatcher.post("TagUnset", new RegistrarConnectTask());
            }
        };
    }

    public static void initRegistrarListener() {
        // Declared outside the try so the finally block can close it even when a later call throws
        // TException.
        ServiceConnection<DeviceServiceClient, RegistryClient> connection = null;
        try {
            connection = WhisperLink.connectRegistrar();

            DeviceServiceClient client = connection.getClient();

            if (callbackHandler != null) {
                RegistrarListener handler;
                synchronized (lock) {
                    // Picks the first listener whose class is exactly InstallServiceListener, so
                    // subclasses would not match. If none is found, no registrar listener is added
                    // but the search still runs.
                    Iterator<RegistrarListener> it = callbackHandler.listeners.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            RegistrarListener next = it.next();
                            if (next.getClass() == InstallServiceListener.class) {
                                handler = next;
                                break;
                            }
                        } else {
                            handler = null;
                            break;
                        }
                    }
                    if (handler != null) client.addRegistrarListener(((RegistrarListenerAdapter) handler).getListener());

                    Log.i("t7.f", "initRegistrarListener - searchAll");
                    // Every explorer except "tcomm" is searched, which matches onDeviceAdded
                    // ignoring "tcomm" endpoints. A null list becomes an empty one.
                    List<String> serviceIds = client.getAvailableExplorers();
                    if (serviceIds != null) {
                        serviceIds.remove("tcomm");
                    } else {
                        serviceIds = new ArrayList();
                    }
                    client.searchAll(null, serviceIds, false);

                    // Devices the registrar already knows are reported here too, each in a new
                    // RemoteInstallDevice. A failing listener call is logged and the loop goes on.
                    ArrayList<Device> devices = filterLocalDevices(client, registrar);
                    for (Device deviceInfo : devices) {
                        try {
                            discoveryListener
                                    .onServiceDiscovered(new RemoteInstallDevice(deviceInfo));
                        } catch (Exception e) {
                            Log.e("t7.f",
                                    "Exception in client discovery callback", e);
                        }
                    }
                    Log.i("t7.f",
                            "Number of initial devices supporting:" + devices.size());
                }
            } else {
                Log.e("t7.f", "initRegistrar - CallbackHandler was null");
            }
        } catch (TException e) {
            Log.e("t7.f", "TException connecting to registrar", e);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    // Leaves out devices without routes and devices reachable only over the "cloud" route.
    public static ArrayList filterLocalDevices(DeviceServiceClient client, Registrar registrar)
            throws TException {
        List<Device> devices = client.getKnownDevices(registrar);
        ArrayList<Device> localDevices = new ArrayList<Device>();
        for (Device deviceInfo : devices) {
            Map<String, Route> routeMap = deviceInfo.routes;
            // A device starts out excluded and is kept only if its route map is non-null and
            // non-empty and is not exactly the single key "cloud". For example {cloud} is dropped,
            // while {cloud, x} with two routes is kept.
            boolean excluded = true;
            if (routeMap != null) {
                android.util.Log.d("t7.f",
                        "device=" + deviceInfo.uuid + " routes=" + routeMap.keySet().toString());
                if (routeMap.size() > 0) {
                    excluded = routeMap.containsKey("cloud") && routeMap.size() == 1;
                }
            }
            if (!excluded) {
                localDevices.add(deviceInfo);
            }
        }
        return localDevices;
    }
}
