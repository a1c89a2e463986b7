package app.cast;

import java.util.ArrayList;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

import app.mirror2.FileLogger;

/**
 * Registered by UpnpSingleton on the UPnP registry. Hands every remote device the control point
 * finds to DeviceManager: Roku players to addRokuDevice, DIAL devices to addFireTvDialDevice and
 * the rest to addUpnpDevice, which keeps only media renderers. Runs on the UPnP library's threads.
 */
public final class RegistryListener extends DefaultRegistryListener {

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        FileLogger.log("UpnpSingleton", "remoteDeviceAdded " + device.getDisplayString());
        DeviceManager deviceManager = DeviceManager.getInstance();
        if (device.getType() != null
                && device.getType().toString().toLowerCase().contains("urn:roku-com:device:player")) {
            deviceManager.addRokuDevice(device);
            return;
        }
        if (deviceManager.addFireTvDialDevice(device)) {
            return;
        }
        deviceManager.addUpnpDevice(device);
    }

    /**
     * The registry reports a device it already holds as updated when a search finds it again. One
     * that DeviceManager no longer lists (a refresh empties its lists) is handed on as new.
     */
    @Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        String udn = DeviceManager.getUdnString(device);
        ArrayList<DlnaRenderer> known = new ArrayList<>(deviceManager.validDevices);
        known.addAll(deviceManager.allDevices);
        for (DlnaRenderer renderer : known) {
            if (udn != null && udn.equalsIgnoreCase(DeviceManager.getUdnString(renderer.device))) {
                return;
            }
        }
        remoteDeviceAdded(registry, device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        FileLogger.log("UpnpSingleton", "remoteDeviceRemoved " + device.getDisplayString());
        // removeDevice matches by UDN, so a renderer wrapping the same device finds its entries.
        DeviceManager.getInstance().removeDevice(new DlnaRenderer(device));
    }
}
