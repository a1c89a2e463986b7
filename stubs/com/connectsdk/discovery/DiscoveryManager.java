/*
 * Stand-in for ConnectSDK's DiscoveryManager: not the real SDK. Keeps the registered services and
 * providers, the capability filters and the listeners. start() asks each registered provider for
 * base URLs (see SSDPDiscoveryProvider: only this machine, and nothing without the setting), reads
 * each TV's description with GET <url>/description every 10 s while started, and tells the
 * listeners on the main thread of TVs that appear (and pass a filter) or stop answering.
 */
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.service.DeviceService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {

    private static DiscoveryManager instance;

    private static final long RESCAN_MILLIS = 10000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final List<CapabilityFilter> capabilityFilters = new CopyOnWriteArrayList<>();
    /** Service class -> provider class, in registration order. */
    private final Map<Class<? extends DeviceService>, Class<?>> serviceProviders = new LinkedHashMap<>();
    /** Found TVs by base URL. */
    private final Map<String, ConnectableDevice> devices = new LinkedHashMap<>();
    private volatile Thread scanThread;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        instance = new DiscoveryManager(context);
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public void setCapabilityFilters(CapabilityFilter... filters) {
        capabilityFilters.clear();
        capabilityFilters.addAll(Arrays.asList(filters));
    }

    public synchronized void registerDeviceService(Class<? extends DeviceService> serviceClass, Class<?> providerClass) {
        serviceProviders.put(serviceClass, providerClass);
    }

    public void addListener(DiscoveryManagerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Gives a list copy of the found devices, where ConnectSDK returns a map keyed by IP address.
     */
    public synchronized List<ConnectableDevice> getCompatibleDevices() {
        return new ArrayList<>(devices.values());
    }

    public synchronized void start() {
        if (scanThread != null) {
            return;
        }
        final Thread thread = new Thread(() -> {
            while (scanThread == Thread.currentThread()) {
                scan();
                try {
                    Thread.sleep(RESCAN_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "DiscoveryManager-scan");
        scanThread = thread;
        thread.start();
    }

    public synchronized void stop() {
        Thread thread = scanThread;
        scanThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void scan() {
        Map<Class<? extends DeviceService>, Class<?>> registered;
        synchronized (this) {
            registered = new LinkedHashMap<>(serviceProviders);
        }
        List<String> seen = new ArrayList<>();
        for (Map.Entry<Class<? extends DeviceService>, Class<?>> entry : registered.entrySet()) {
            List<String> urls;
            try {
                // Every provider class is cast to SSDPDiscoveryProvider and made anew on each
                // scan, so any other provider class is logged and skipped; ConnectSDK instead
                // accepts any DiscoveryProvider.
                urls = ((SSDPDiscoveryProvider) entry.getValue().newInstance()).findDeviceUrls();
            } catch (Exception e) {
                Log.d("DiscoveryManager", "provider " + entry.getValue() + " cannot search: " + e);
                continue;
            }
            for (String url : urls) {
                JSONObject description;
                try {
                    description = new JSONObject(DeviceService.request(url, "GET", "/description", null));
                } catch (Exception e) {
                    Log.d("DiscoveryManager", "no TV at " + url + ": " + e);
                    continue;
                }
                seen.add(url);
                ConnectableDevice device;
                synchronized (this) {
                    // A URL already held keeps its first service, so a second registered service
                    // for the same TV is never added and onDeviceUpdated is never called;
                    // ConnectSDK merges such services into one device and reports the update.
                    if (devices.containsKey(url)) {
                        continue;
                    }
                    device = new ConnectableDevice(url, description);
                    try {
                        device.addService(entry.getKey().getConstructor(ConnectableDevice.class).newInstance(device));
                    } catch (Exception e) {
                        Log.d("DiscoveryManager", "cannot make " + entry.getKey() + ": " + e);
                        continue;
                    }
                    if (!passesFilters(device)) {
                        continue;
                    }
                    devices.put(url, device);
                }
                final ConnectableDevice added = device;
                mainHandler.post(() -> {
                    for (DiscoveryManagerListener listener : listeners) {
                        listener.onDeviceAdded(this, added);
                    }
                });
            }
        }
        List<ConnectableDevice> lost = new ArrayList<>();
        synchronized (this) {
            for (String url : new ArrayList<>(devices.keySet())) {
                if (!seen.contains(url)) {
                    lost.add(devices.remove(url));
                }
            }
        }
        for (final ConnectableDevice device : lost) {
            mainHandler.post(() -> {
                device.disconnected();
                for (DiscoveryManagerListener listener : listeners) {
                    listener.onDeviceRemoved(this, device);
                }
            });
        }
    }

    private boolean passesFilters(ConnectableDevice device) {
        if (capabilityFilters.isEmpty()) {
            return true;
        }
        List<String> offered = device.getCapabilities();
        for (CapabilityFilter filter : capabilityFilters) {
            if (filter.matches(offered)) {
                return true;
            }
        }
        return false;
    }
}
