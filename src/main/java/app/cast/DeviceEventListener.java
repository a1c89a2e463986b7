/*
 * Turns Connect SDK device events into the renderer's connectionState: 1 ready, 2 disconnected or
 * failed, 3 pairing required. Becoming ready also starts the app-list polling that keeps the
 * receiver-app status current.
 */
package app.cast;

import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

import app.mirror2.FileLogger;

public final class DeviceEventListener implements ConnectableDeviceListener {
    public final WebOsRenderer owner;

    public DeviceEventListener(WebOsRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onDeviceReady(ConnectableDevice device) {
        FileLogger.log("ConnectSDKRenderer", "onDeviceReady");
        // isReady is true only for 1, and launchReceiverApp requests the app list directly instead
        // of calling reset.
        this.owner.connectionState = 1;
        // Not replaced when already set, so a listener stored by launchReceiverApp while
        // reconnecting is the one that receives this reply.
        if (this.owner.appListListener == null) {
            this.owner.appListListener = new AppListCallback(owner);
        }
        if (device.getLauncher() != null) {
            device.getLauncher().getAppList(this.owner.appListListener);
        }
    }

    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        Log.d("ConnectSDKRenderer", "onDeviceDisconnected " + this.owner.friendlyName);
        // Same value as the constructor's initial state and onConnectionFailed.
        this.owner.connectionState = 2;
    }

    @Override
    public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
        Log.d("ConnectSDKRenderer", "onPairingRequired, pairingType=" + pairingType);
        // Keeps isReady false until onDeviceReady sets 1.
        this.owner.connectionState = 3;
    }

    @Override
    public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
        Log.d("ConnectSDKRenderer", "onCapabilityUpdated on " + this.owner.friendlyName);
    }

    @Override
    public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
        Log.d("ConnectSDKRenderer", "onConnectionFailed, serviceCommandError msg = " + error.getLocalizedMessage());
        this.owner.connectionState = 2;
    }
}
