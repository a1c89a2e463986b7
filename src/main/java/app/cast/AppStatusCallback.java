/*
 * Handles the HTTP reply to an app-status query. A status below 400 whose reason phrase contains
 * RUNNING, in any case, reports a successful launch to the owner's callback. Any other reply hands
 * over to the renderer's DIAL installed check, which continues in InstallRetryListener.
 */
package app.cast;

import okhttp3.Response;
import app.mirror2.HttpRequestTask;

public final class AppStatusCallback implements HttpRequestTask.ResponseListener {
    public final DlnaRenderer.ReceiverAppCallback owner;

    public AppStatusCallback(DlnaRenderer.ReceiverAppCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Response response) {
        int responseCode = response.code();
        String responseMessage = response.message();
        if (responseCode < 400 && responseMessage != null && responseMessage.toUpperCase().contains("RUNNING")) {
            owner.callback.onLaunchResult(true);
            return;
        } else {
            this.owner.renderer.isAppInstalledViaDial(new InstallRetryListener(this.owner));
        }
    }
}
