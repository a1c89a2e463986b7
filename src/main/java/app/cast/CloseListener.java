/*
 * Handles the reply to closing the receiver app on a WebOsRenderer, treating success and error
 * alike. Either way it clears the launch session and transport state, relaunches the app with a
 * LaunchListener carrying the same retryCount, and marks init and play as pending. With
 * LaunchListener, which lowers the count before each close, this forms a bounded retry loop:
 * starting at 2, a failing launch is retried twice before LaunchListener stops at 0.
 */
package app.cast;

import android.util.Log;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class CloseListener implements ResponseListener {
    public final WebOsRenderer renderer;

    public final String appId;
    public final int retryCount;

    public CloseListener(WebOsRenderer renderer, String appId, int retryCount) {
        this.renderer = renderer;
        this.appId = appId;
        this.retryCount = retryCount;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
        Log.d("ConnectSDKRenderer", "on close error="+serviceCommandError.getLocalizedMessage());
        renderer.launchSession = null;
        renderer.transportState = "";
        LaunchListener launchListener = new LaunchListener(renderer, appId, retryCount);
        renderer.launchReceiverApp(launchListener, 5);
        renderer.initRequested = true;
        renderer.playPending = true;
    }

    @Override
    public final void onSuccess(Object result) {
        Log.d("ConnectSDKRenderer", "on close Success closeNplay");
        renderer.launchSession = null;
        renderer.transportState = "";
        LaunchListener launchListener = new LaunchListener(renderer, appId, retryCount);
        renderer.launchReceiverApp(launchListener, 5);
        renderer.initRequested = true;
        renderer.playPending = true;
    }
}
