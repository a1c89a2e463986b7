/*
 * Stand-in for ConnectSDK's webOS TV service: not the real SDK and not a webOS client. Its
 * launcher talks plain HTTP to the base URL the device was found at:
 *   GET  /apps                  -> JSON array of app ids (strings or {"id": ...})
 *   POST /apps/<id>             launch, body = the launch parameters as JSON
 *   POST /apps/<id>/close       close
 *   POST /store/<id>            open the app's store page
 * The OS version is the "version" field of the device's description.
 */
package com.connectsdk.service;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebOSTVService extends DeviceService implements Launcher {

    public static final String ID = "webOS TV";

    public WebOSTVService(ConnectableDevice device) {
        super(device);
    }

    @Override
    public String getServiceName() {
        return ID;
    }

    @Override
    public List<String> getCapabilities() {
        // A fixed list of five launcher capabilities, while ConnectSDK's webOS service also offers
        // media, volume, TV and other controls, so capability filters asking for those fail here.
        return Arrays.asList("Launcher.App", "Launcher.App.Params", "Launcher.App.Close",
                "Launcher.App.List", "Launcher.AppStore");
    }

    /** The TV's OS version as it describes it, "" when it gives none. */
    public String getOsReleaseverion() {
        String version = device.getDescription().optString("version", "");
        return version;
    }

    @Override
    public void getAppList(final AppListListener listener) {
        requests.execute(() -> {
            try {
                JSONArray apps = new JSONArray(request(device.getBaseUrl(), "GET", "/apps", null));
                final List<AppInfo> list = new ArrayList<>();
                for (int i = 0; i < apps.length(); i++) {
                    Object app = apps.get(i);
                    // Each AppInfo gets only the id; ConnectSDK's webOS service also fills in the
                    // app's name and raw data.
                    list.add(new AppInfo(app instanceof JSONObject ? ((JSONObject) app).getString("id") : app.toString()));
                }
                mainHandler.post(() -> listener.onSuccess(list));
            } catch (Exception e) {
                fail(listener, "getAppList failed: " + e);
            }
        });
    }

    @Override
    public void launchAppWithInfo(final AppInfo appInfo, final Object params, final AppLaunchListener listener) {
        if (appInfo == null) {
            fail(listener, "launchAppWithInfo without an app");
            return;
        }
        requests.execute(() -> {
            try {
                request(device.getBaseUrl(), "POST", "/apps/" + encode(appInfo.getId()),
                        params == null ? "{}" : params.toString());
                final LaunchSession session = new LaunchSession();
                session.setService(this);
                session.setAppId(appInfo.getId());
                mainHandler.post(() -> listener.onSuccess(session));
            } catch (Exception e) {
                fail(listener, "launch failed: " + e);
            }
        });
    }

    @Override
    public void closeApp(final LaunchSession launchSession, final ResponseListener listener) {
        if (launchSession == null || launchSession.getAppId() == null) {
            fail(listener, "closeApp without a session");
            return;
        }
        requests.execute(() -> {
            try {
                request(device.getBaseUrl(), "POST", "/apps/" + encode(launchSession.getAppId()) + "/close", null);
                mainHandler.post(() -> listener.onSuccess(launchSession));
            } catch (Exception e) {
                fail(listener, "close failed: " + e);
            }
        });
    }

    @Override
    public void launchAppStore(final String appId, final AppLaunchListener listener) {
        requests.execute(() -> {
            try {
                request(device.getBaseUrl(), "POST", "/store/" + encode(appId), null);
                final LaunchSession session = new LaunchSession();
                session.setService(this);
                session.setAppId(appId);
                mainHandler.post(() -> listener.onSuccess(session));
            } catch (Exception e) {
                fail(listener, "store page failed: " + e);
            }
        });
    }

    private static String encode(String s) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static void fail(final ResponseListener listener, String message) {
        final ServiceCommandError error = new ServiceCommandError(message);
        mainHandler.post(() -> listener.onError(error));
    }
}
