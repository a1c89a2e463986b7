/*
 * Stand-in for ConnectSDK's AppInfo: not the real SDK. ConnectSDK is not served; this holds what
 * the app reads of an app installed on a TV (its id).
 */
package com.connectsdk.core;

public class AppInfo {

    private final String id;

    public AppInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
