/*
 * Stand-in for the Cast SDK's CastDevice: not the real SDK (play-services-cast is not served). A
 * Cast receiver device: its id, names and the address the stand-in framework talks plain HTTP to
 * (see framework/CastSession). A route carries it in its extras (putInBundle / getFromBundle).
 */
package com.google.android.gms.cast;

import android.os.Bundle;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class CastDevice {

    private static final String EXTRA = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    private final String deviceId;
    private final String friendlyName;
    private final String modelName;
    private final InetAddress ipAddress;
    private final int servicePort;

    public CastDevice(String deviceId, String friendlyName, String modelName, InetAddress ipAddress, int servicePort) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.ipAddress = ipAddress;
        this.servicePort = servicePort;
    }

    /** The device a route's extras carry, or null for a route without one. */
    public static CastDevice getFromBundle(Bundle extras) {
        Bundle b = extras == null ? null : extras.getBundle(EXTRA);
        if (b == null) {
            return null;
        }
        try {
            return new CastDevice(b.getString("id"), b.getString("name"), b.getString("model"),
                    InetAddress.getByName(b.getString("ip")), b.getInt("port"));
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public void putInBundle(Bundle extras) {
        Bundle b = new Bundle();
        b.putString("id", deviceId);
        b.putString("name", friendlyName);
        b.putString("model", modelName);
        b.putString("ip", ipAddress.getHostAddress());
        b.putInt("port", servicePort);
        extras.putBundle(EXTRA, b);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public InetAddress getIpAddress() {
        return ipAddress;
    }

    public int getServicePort() {
        return servicePort;
    }

    public boolean isSameDevice(CastDevice other) {
        return other != null && deviceId != null && deviceId.equals(other.deviceId);
    }
}
