/*
 * Stand-in for the WhisperPlay install-service discovery listener type: not the real SDK. Receives
 * each Fire TV whose install service is found or lost (app.cast.ServiceListener implements it
 * through app.fling.DiscoveryController.Listener).
 */
package app.remote;

import app.install.RemoteInstallDevice;

public final class Discovery {
    private Discovery() {
    }

    public interface Listener {
        void onServiceDiscovered(RemoteInstallDevice device);

        void onServiceLost(RemoteInstallDevice device);
    }
}
