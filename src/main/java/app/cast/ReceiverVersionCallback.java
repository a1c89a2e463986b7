package app.cast;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.remote.RemoteDevice;
import app.install.RemoteInstallDevice;
import app.mirror2.FileLogger;

/**
 * Handles the receiver version reported by a fling install service. A result that does not start
 * with a digit triggers installProduct() on that service.
 */
public final class ReceiverVersionCallback implements RemoteDevice.DeviceFutureListener<String> {
    public final RemoteDevice device;

    public ReceiverVersionCallback(RemoteInstallDevice remoteInstallDevice) {
        this.device = remoteInstallDevice;
    }

    @Override
    public final void onComplete(Future<String> future) {
        try {
            // An empty or null result throws here. Only ExecutionException and
            // InterruptedException are caught.
            String version = future.get();
            // A version string starts with a digit when the receiver app is installed.
            char firstChar = version.charAt(0);
            if (firstChar < '0' || firstChar > '9') {
                FileLogger.log("FlingController", "did not find receiver app via fling for " + this.device.getName());
                this.device.installProduct();
                return;
            }
            FileLogger.log("FlingController", "found receiver app via fling for device " + this.device.getName() + " has version " + version);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
    }
}
