/*
 * Stand-in for ConnectSDK's LaunchSession: not the real SDK. Names an app launched on a TV and the
 * service that launched it, so that the app can be closed again.
 */
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;

public class LaunchSession {

    private DeviceService service;
    private String appId;

    public LaunchSession() {
    }

    public DeviceService getService() {
        return service;
    }

    public void setService(DeviceService service) {
        this.service = service;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
