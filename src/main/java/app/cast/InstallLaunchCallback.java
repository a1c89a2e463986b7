/*
 * Receives the outcome of the remote install request started by
 * DlnaRenderer.launchInstallationPage. It calls get on the future only to surface failures:
 * execution and interrupt exceptions are logged with their messages and printed, while a success
 * leaves just the opening log line.
 */
package app.cast;

import app.mirror2.FileLogger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class InstallLaunchCallback implements app.remote.RemoteDevice.DeviceFutureListener<Void> {

    @Override
    public void onComplete(Future<Void> future) {

        FileLogger.log("KRenderer", "launchInstallationPage results");
        try {
            future.get();
        } catch (ExecutionException e) {
            FileLogger.log("KRenderer","installByASIN Execution exception "+e.toString()+" "+e.getLocalizedMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            FileLogger.log("KRenderer","installByASIN InterruptedException"+e.toString()+" "+e.getLocalizedMessage());
            e.printStackTrace();
        }

    }
}
