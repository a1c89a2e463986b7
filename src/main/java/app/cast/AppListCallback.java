/*
 * Keeps the owning renderer's receiver-app state current by fetching the TV's app list again three
 * seconds after every reply, whether the fetch succeeded or failed. A successful reply updates
 * receiverStatus, alias and supportsCmaf through updateReceiverAppState. It may then launch the
 * receiver app, and it schedules the next fetch through AppListRetryTask.
 */
package app.cast;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

import app.mirror2.FileLogger;

public final class AppListCallback implements Launcher.AppListListener {
    public final WebOsRenderer owner;

    public AppListCallback(WebOsRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object object) {
        List<AppInfo> appList = (List<AppInfo>) object;
        WebOsRenderer.updateReceiverAppState(owner, appList);
        // Status 0 means updateReceiverAppState found the app. launchPending is cleared before the
        // launch, so later polls do not launch again.
        if (owner.launchPending && owner.receiverStatus == 0) {
            owner.launchPending = false;
            owner.launchReceiverApp(new AppLaunchCallback(owner), 5);
        }
        WebOsRenderer.mainHandler.postDelayed(new AppListRetryTask(this), 3000);
    }

    @Override
    public void onError(ServiceCommandError error) {
        FileLogger.log("ConnectSDKRenderer", "getAppList error = " + error.getLocalizedMessage());
        WebOsRenderer.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final WebOsRenderer owner = AppListCallback.this.owner;
                if (owner.connectableDevice != null && owner.connectableDevice.getLauncher() != null) {
                    // Uses whatever listener is stored in owner.appListListener at run time, which
                    // need not be this callback.
                    owner.connectableDevice.getLauncher().getAppList(owner.appListListener);
                }
            }
        }, 3000);
    }
}
