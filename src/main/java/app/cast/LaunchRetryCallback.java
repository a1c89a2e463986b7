/*
 * Handles the reply to a receiver-app launch request with a counted retry chain. Any status below
 * 400 reports success. A failure with retries left schedules DlnaRenderer.tryLaunchingReceiverApp
 * on the main looper after 500 ms, passing one retry fewer. A failure with no retries left reports
 * false.
 */
package app.cast;

import android.os.Looper;

import okhttp3.Response;
import app.mirror2.FileLogger;
import app.mirror2.HttpRequestTask;

public final class LaunchRetryCallback implements HttpRequestTask.ResponseListener {
    public final DlnaRenderer renderer;
    public final DlnaRenderer.LaunchCallback resultCallback;
    /**
     * Retries still allowed after this attempt; zero or below makes the next failure final, so
     * starting at 2 a run of failures passes 2, 1, 0 before the callback hears false.
     */
    public final int retryCount;
    public final String appLaunchUri;

    public LaunchRetryCallback(
            DlnaRenderer renderer,
            DlnaRenderer.LaunchCallback resultCallback,
            int retryCount,
            String appLaunchUri) {
        this.renderer = renderer;
        this.resultCallback = resultCallback;
        this.retryCount = retryCount;
        this.appLaunchUri = appLaunchUri;

    }

    @Override
    public void onResponse(Response response) {
        int responseCode = response.code();
        String responseMessage = response.message();
        if (responseCode < 400) {
            FileLogger.log("KRenderer", "launching receiver app successfull");
            resultCallback.onLaunchResult(true);
            return;
        } else {
            if (retryCount > 0) {
                FileLogger.log("KRenderer", "launch failed with response code "
                        + responseCode + " and response message " + responseMessage
                        + " appLaunchUri " + appLaunchUri + " retyr count " + retryCount);
                // A new handler on the main looper is made for each retry, so the relaunch runs on
                // the main thread whichever thread delivered the response.
                DelayedRetryHandler delayedRetryHandler =
                        new DelayedRetryHandler(Looper.getMainLooper());
                delayedRetryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DlnaRenderer.tryLaunchingReceiverApp(renderer, resultCallback, retryCount - 1);
                    }
                }, 500);

            } else {
                FileLogger.log("KRenderer", "could not launch receiver app");
                resultCallback.onLaunchResult(false);
            }
        }
    }

}
