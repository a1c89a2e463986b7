/*
 * Turns the HTTP response to the DIAL app-status GET into an installed-or-not answer. It logs that
 * the check finished and passes the result to the InstalledCallback given at construction.
 */
package app.cast;

import app.mirror2.FileLogger;
import app.mirror2.HttpRequestTask;

public final class DialCheckCallback implements HttpRequestTask.ResponseListener {

    public final DlnaRenderer.InstalledCallback callback;

    public DialCheckCallback(DlnaRenderer.InstalledCallback cb) {
        callback = cb;
    }

    @Override
    public void onResponse(okhttp3.Response response) {

        FileLogger.log("KRenderer", "isAppInstalledViaDIAL check completed");

        // Any code below 400 counts as installed, e.g. 200 gives true and 404 gives false.
        boolean installed = response.code()<400;

        callback.onInstalledResult(installed);
    }
}
