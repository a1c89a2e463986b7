package app.cast;

import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import app.mirror2.FileLogger;

/**
 * Keeps the launch session so closeReceiverApp closes that session rather than building one from the app
 * id. Failures are only logged.
 */
public final class AppLaunchCallback implements Launcher.AppLaunchListener {
    public final WebOsRenderer owner;

    public AppLaunchCallback(WebOsRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object object) {
        LaunchSession session = (LaunchSession) object;
        FileLogger.log("ConnectSDKRenderer", "app launch success");
        owner.launchSession = session;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        FileLogger.log("ConnectSDKRenderer", "app launch  failure " + serviceCommandError.getLocalizedMessage());
    }
}
