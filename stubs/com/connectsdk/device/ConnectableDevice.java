/*
 * Stand-in for ConnectSDK's ConnectableDevice: not the real SDK. A TV found by the stand-in
 * DiscoveryManager at a base URL, with the description it gave ("id", "friendlyName",
 * "modelName", "modelNumber", "version") and the services registered for it. connect() asks the
 * TV for its description again and reports ready or failed to the listeners on the main thread.
 */
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String baseUrl;
    private final JSONObject description;
    private final String id;
    private final List<DeviceService> services = new ArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public ConnectableDevice(String baseUrl, JSONObject description) {
        this.baseUrl = baseUrl;
        this.description = description;
        this.id = description.optString("id", UUID.randomUUID().toString());
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public JSONObject getDescription() {
        return description;
    }

    /**
     * Appends even a second service of the same name, whereas ConnectSDK keys services by name, so
     * the later one replaces the earlier.
     */
    public void addService(DeviceService service) {
        services.add(service);
    }

    public List<DeviceService> getServices() {
        return services;
    }

    public List<String> getCapabilities() {
        List<String> capabilities = new ArrayList<>();
        for (DeviceService service : services) {
            capabilities.addAll(service.getCapabilities());
        }
        return capabilities;
    }

    public DeviceService getServiceByName(String name) {
        for (DeviceService service : services) {
            if (service.getServiceName().equalsIgnoreCase(name)) {
                return service;
            }
        }
        return null;
    }

    public Launcher getLauncher() {
        for (DeviceService service : services) {
            if (service instanceof Launcher) {
                return (Launcher) service;
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getFriendlyName() {
        return description.optString("friendlyName", null);
    }

    public String getModelName() {
        return description.optString("modelName", null);
    }

    public String getModelNumber() {
        return description.optString("modelNumber", null);
    }

    public String getIpAddress() {
        try {
            return new URL(baseUrl).getHost();
        } catch (java.net.MalformedURLException e) {
            return null;
        }
    }

    public void addListener(ConnectableDeviceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends one GET for /description on its own thread and never calls the services, unlike
     * ConnectSDK, which connects each registered service before reporting the device ready.
     */
    public void connect() {
        new Thread(() -> {
            try {
                DeviceService.request(baseUrl, "GET", "/description", null);
                mainHandler.post(() -> {
                    for (ConnectableDeviceListener listener : listeners) {
                        listener.onDeviceReady(this);
                    }
                });
            } catch (Exception e) {
                final ServiceCommandError error = new ServiceCommandError("connect failed: " + e);
                mainHandler.post(() -> {
                    for (ConnectableDeviceListener listener : listeners) {
                        listener.onConnectionFailed(this, error);
                    }
                });
            }
        }, "ConnectableDevice-connect").start();
    }

    /** Told by the DiscoveryManager when the TV stops answering. */
    public void disconnected() {
        for (ConnectableDeviceListener listener : listeners) {
            listener.onDeviceDisconnected(this);
        }
    }
}
