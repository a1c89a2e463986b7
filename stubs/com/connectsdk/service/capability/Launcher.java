/*
 * Stand-in for ConnectSDK's Launcher capability: not the real SDK. Only the calls the app makes:
 * list the TV's apps, launch one with parameters, close it, open an app's store page. The listener
 * types take Object results, as the app's listeners do.
 */
package com.connectsdk.service.capability;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

public interface Launcher {

    /** Answers with the LaunchSession of the launched app. */
    interface AppLaunchListener extends ResponseListener<Object> {
    }

    /** Answers with a List of AppInfo. */
    interface AppListListener extends ResponseListener<Object> {
    }

    void getAppList(AppListListener listener);

    void launchAppWithInfo(AppInfo appInfo, Object params, AppLaunchListener listener);

    void closeApp(LaunchSession launchSession, ResponseListener listener);

    void launchAppStore(String appId, AppLaunchListener listener);
}
