package app.remote;

import java.util.concurrent.Future;

/**
 * A Fire TV's remote install service as the renderers use it: app.install.RemoteInstallDevice
 * implements it. Each call runs on the device's own executor and answers through a DeviceFuture.
 */
public interface RemoteDevice {

    /** Completes with the receiver app's installed version; a text not starting with a digit means not installed. */
    DeviceFuture<String> getInstalledVersion();

    /** Asks the TV to install the receiver app (or open its store page). */
    DeviceFuture<Void> installProduct();

    String getId();

    String getName();

    /** A Future that calls one listener once it completes, or at once if it already has. */
    interface DeviceFuture<T> extends Future<T> {
        void addListener(DeviceFutureListener<T> listener);
    }

    interface DeviceFutureListener<T> {
        void onComplete(Future<T> future);
    }
}
