/*
 * Logs the HTTP reply to a launch POST and turns it into a boolean for the launch callback. Only
 * status 200 counts as success, so any other 2xx or 3xx code reports false.
 */
package app.cast;

import okhttp3.Response;
import app.mirror2.FileLogger;
import app.mirror2.HttpRequestTask;

public final class LaunchResultCallback implements HttpRequestTask.ResponseListener {

    public final DlnaRenderer.LaunchCallback callback;

    public LaunchResultCallback(DlnaRenderer.LaunchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        int responseCode = response.code();
        FileLogger.log("RokuRenderer", "ROKU app launch request response code " + responseCode);
        boolean success = responseCode == 200;
        callback.onLaunchResult(success);
    }
}
