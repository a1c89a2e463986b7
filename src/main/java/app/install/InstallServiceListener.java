/*
 * Registrar callback handler that turns install service events into discovery reports.
 * createProcessor wraps this object in a HandlerProcessor whose calls reach the methods here, and
 * FlingController registers it after finding it in callbackHandler. A device is reported as
 * discovered when an install channel appears on a non-"tcomm" endpoint, and as lost when an
 * install route goes and none remain. Each report builds a new RemoteInstallDevice, which is equal
 * to earlier wrappers of that device by uuid.
 */
package app.install;

import android.util.Log;

import app.callback.RegistrarListenerBase;
import app.device.ChannelConfig;
import app.device.Device;
import app.device.RegistrarCallbacks;
import app.platform.WhisperLink;
import app.rpc.Processor;

import org.apache.thrift.TException;

public final class InstallServiceListener extends RegistrarListenerBase implements RegistrarCallbacks.Handler {
    public InstallServiceListener() {
        // serviceName is static but set here, so channel names only match once some instance has
        // been constructed; until then equals(null) is false for every event.
        serviceName = "amzn.wp.install";
    }

    @Override
    public Processor createProcessor() {
        android.util.Log.d("InstallServiceListener", "RegistrarCb: create install processor");
        return new RegistrarCallbacks.HandlerProcessor<>(this);
    }

    @Override
    public void onDiscoveryComplete(String explorerId) throws TException {
        android.util.Log.d("InstallServiceListener", "RegistrarCb: install discovery complete");
    }

    @Override
    public void onSearchComplete(String explorerId) throws TException {
        android.util.Log.d("InstallServiceListener", "RegistrarCb: search install complete");
    }

    @Override
    public void onDeviceAdded(Device device, ChannelConfig channelConfig, String endpointId) throws TException {
        // Devices flagged by WhisperLink.isExcluded are never reported, whether added or removed.
        if (WhisperLink.isExcluded(device)) {
            return;
        }
        if (channelConfig.name.equals(serviceName) && !endpointId.equals("tcomm")) {
            android.util.Log.d("InstallServiceListener", new StringBuilder().append("RegistrarCb: install service added - ").append(device.uuid).append(" [").append(endpointId).append("]").toString());
            // Listener exceptions are logged rather than thrown back to the registrar.
            if (FlingController.discoveryListener != null) {
                try {
                    RemoteInstallDevice remoteInstallDevice = new RemoteInstallDevice(device);
                    FlingController.discoveryListener.onServiceDiscovered(remoteInstallDevice);
                } catch (Exception e) {
                    Log.e("t7.f", "Exception in client discovery callback", e);
                }
            }
        }
    }

    @Override
    public void onRouteRemoved(Device device, ChannelConfig channelConfig, String endpointId) throws TException {
        if (WhisperLink.isExcluded(device)) {
            return;
        }
        // The loss is reported once no route to the device remains, whichever endpoint goes last.
        if (channelConfig.name.equals(serviceName) && device.getRoutesSize() == 0) {
            android.util.Log.d("InstallServiceListener", new StringBuilder().append("RegistrarCb: install route removed - ").append(device.uuid).append(" [").append(endpointId).append("] remain routes").append(device.routes.toString()).toString());
            // As with additions, a failing onServiceLost is only logged.
            if (FlingController.discoveryListener != null) {
                try {
                    RemoteInstallDevice remoteInstallDevice = new RemoteInstallDevice(device);
                    FlingController.discoveryListener.onServiceLost(remoteInstallDevice);
                } catch (Exception e) {
                    Log.e("t7.f", "Exception in client discovery (removed) callback", e);
                }
            }
        }
    }

    @Override
    public Object getHandler() {
        return this;
    }

    public static String serviceName;
}
