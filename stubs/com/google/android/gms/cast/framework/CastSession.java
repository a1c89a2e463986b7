/*
 * Stand-in for the Cast framework's CastSession: not the real SDK and not a Cast (CASTV2) client.
 * A session with the receiver app on one device, which the stand-in reaches over plain HTTP at
 * the device's address (the device is a fake on this machine in runs and tests):
 *   POST /apps/<app id>          launch the receiver app; answers {"sessionId": ...}
 *   POST /apps/<app id>/close    close it
 *   POST /media                  load {"contentId","contentType","streamType"}
 *   GET  /media/status           {"playerState": n, "position": ms, "duration": ms}
 *   POST /media/stop             stop playback
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CastSession {

    /** Runs the HTTP requests of every session, one at a time. */
    public static final ExecutorService requests = Executors.newSingleThreadExecutor();

    private final CastDevice device;
    private final String appId;
    private final RemoteMediaClient remoteMediaClient;
    String sessionId;

    CastSession(CastDevice device, String appId) {
        this.device = device;
        this.appId = appId;
        this.remoteMediaClient = new RemoteMediaClient(this);
    }

    public CastDevice getCastDevice() {
        return device;
    }

    public String getApplicationId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /** Sends one request to the device; returns the answer's body, throws for 400 or more. */
    public String request(String method, String path, String body) throws IOException {
        String base = "http://" + device.getIpAddress().getHostAddress() + ":" + device.getServicePort();
        return com.connectsdk.service.DeviceService.request(base, method, path, body);
    }
}
