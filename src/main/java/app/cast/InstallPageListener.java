/*
 * Logs the outcome of opening the receiver app's store page from launchInstallationPage. No state
 * changes either way.
 */
package app.cast;

import android.util.Log;

import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

public final class InstallPageListener implements Launcher.AppLaunchListener {
    @Override
    public void onSuccess(Object object) {
        Log.d("ConnectSDKRenderer", "installation page launch successfull");
    }

    @Override
    public void onError(ServiceCommandError error) {
        Log.d("ConnectSDKRenderer", "installation page launch failure. Error =" + error.getLocalizedMessage());
    }
}
