package app.cast;

import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import app.mirror2.FileLogger;

/**
 * On failure, while retries remain, the app is closed and then relaunched through CloseListener
 * with retryCount one lower, so 3 becomes 2. On success, the launch session is stored on the renderer.
 */
public final class LaunchListener implements Launcher.AppLaunchListener {
    public final WebOsRenderer renderer;

    public final String appId;
    public final int retryCount;

    public LaunchListener(WebOsRenderer renderer, String appId, int retryCount) {
        this.renderer = renderer;
        this.appId = appId;
        this.retryCount = retryCount;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
        FileLogger.log("ConnectSDKRenderer","app launch  failure "+serviceCommandError.getLocalizedMessage());
        if (retryCount > 0)
            renderer.closeReceiverApp(new CloseListener(renderer, appId, retryCount - 1));
    }

    @Override
    public final void onSuccess(Object result) {
        LaunchSession session = (LaunchSession)result;
        FileLogger.log("ConnectSDKRenderer","app launch success for play");
        renderer.launchSession = session;
    }
}
