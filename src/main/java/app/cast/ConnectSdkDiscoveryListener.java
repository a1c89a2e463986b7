/*
 * Feeds Connect SDK discovery events into DeviceManager. An added device becomes a WebOsRenderer,
 * is possibly paired with a DLNA renderer of the same name, and is added only if DeviceManager
 * accepts it. A removed device is purged under DeviceManager's lock from both the valid and the
 * full device lists, and it is cleared as current device; any renderer with the same friendly name
 * and host address counts as a match. Updates are only logged and discovery failures are ignored.
 */
package app.cast;

import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;

import app.mirror2.ConnectionManager;
import app.mirror2.FileLogger;
import app.mirror2.FileStore;

public final class ConnectSdkDiscoveryListener implements DiscoveryManagerListener {
    public ConnectSdkDiscoveryListener() {
    }

    @Override
    public final void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
        Log.d("ConnectSDKDiscoveryManagerListener", "onDeviceAdded" +device.getFriendlyName());
        DeviceManager deviceManager = DeviceManager.getInstance();
        FileLogger.log("DeviceManager", "adding connect SDK device " + device.getFriendlyName());
        // Building the renderer first supplies the alias and friendly name that the pairing check
        // below relies on.
        WebOsRenderer renderer = new WebOsRenderer(device);
        // Pairing happens before canReplaceDevice, so the renderer is handed over already linked. It links
        // only to a device with the same friendly name that matches and whose alias is "LGDLNATV".
        // Otherwise the renderer is added unpaired.
        if (deviceManager.needsDlnaPartner(renderer.alias)) {
            DlnaRenderer otherDevice = deviceManager.findDeviceByName(renderer.friendlyName);
            if (otherDevice != null && renderer.matchesDevice(otherDevice) && FileStore.areEqual("LGDLNATV", otherDevice.alias)) {
                FileLogger.log("DeviceManager", "add DLNA to the connect sdk device");
                Log.d("ConnectSDKRenderer", "setDlnaRenderer" + otherDevice.friendlyName);
                renderer.fallbackRenderer = otherDevice;
            } else if (otherDevice == null) {
                Log.d("DeviceManager", "other device null for " + renderer.friendlyName);
            } else {
                Log.d("DeviceManager", "other device " + otherDevice.friendlyName);
            }
        }
        if (deviceManager.canReplaceDevice(renderer)) {
            deviceManager.addRendererDevice(renderer);
        }
    }

    @Override
    public final void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
        Log.d("ConnectSDKDiscoveryManagerListener", "onDeviceRemoved"+device.getFriendlyName());
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Holding the lock keeps both lists and the current device consistent with other code that
        // synchronizes on it while entries are removed.
        synchronized (deviceManager.lock) {
            // Matches are collected first and removed afterwards, because removing from a list
            // inside its own for-each loop would throw ConcurrentModificationException.
            ArrayList<DlnaRenderer> toRemove = new ArrayList<>();
            for (DlnaRenderer renderer : deviceManager.validDevices) {
                // Any renderer type can match here, so a DLNA renderer with the same name and host
                // as the removed device is removed too.
                if (FileStore.areEqual(renderer.friendlyName, device.getFriendlyName()) && FileStore.areEqual(renderer.host, device.getIpAddress())) {
                    toRemove.add(renderer);
                }
            }
            for (DlnaRenderer renderer: toRemove) {
                deviceManager.validDevices.remove(renderer);
            }
            // The same list is cleared and reused for allDevices, so the validDevices matches do
            // not carry into the second pass.
            toRemove.clear();

            for (DlnaRenderer renderer : deviceManager.allDevices) {
                if (FileStore.areEqual(renderer.friendlyName, device.getFriendlyName()) && FileStore.areEqual(renderer.host, device.getIpAddress())) {
                    toRemove.add(renderer);
                }
            }
            for (DlnaRenderer renderer: toRemove) {
                deviceManager.allDevices.remove(renderer);
            }
            toRemove.clear();
            if( deviceManager.currentDevice != null){
                // On a match, the current device is dropped through ConnectionManager rather than
                // by writing the field here.
                if (FileStore.areEqual(deviceManager.currentDevice.friendlyName, device.getFriendlyName()) && FileStore.areEqual(deviceManager.currentDevice.host, device.getIpAddress())) {
                    FileLogger.log("DeviceManager","remove curDevice DummyMirrorToTVSDK" + deviceManager.currentDevice.friendlyName);
                    ConnectionManager.setCurrentDevice(null);
                }
            }
        }

    }

    @Override
    public void onDeviceUpdated(DiscoveryManager discoveryManager, ConnectableDevice connectableDevice) {
        // Updates are logged only; a changed name or address is not applied to existing renderers.
        Log.d("ConnectSDKDiscoveryManagerListener", "onDeviceUpdated"+connectableDevice.getFriendlyName());

    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager discoveryManager, ServiceCommandError serviceCommandError) {

    }
}
