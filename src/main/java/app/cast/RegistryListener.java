package app.cast;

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

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        FileLogger.log("UpnpSingleton", "remoteDeviceRemoved " + device.getDisplayString());
        // removeDevice matches by UDN, so a renderer wrapping the same device finds its entries.
        DeviceManager.getInstance().removeDevice(new DlnaRenderer(device));
    }
}
