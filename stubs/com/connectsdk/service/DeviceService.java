/*
 * Stand-in for ConnectSDK's DeviceService: not the real SDK. A service a found TV offers. This
 * stand-in talks plain HTTP to the base URL it was given at discovery (see DiscoveryManager): it
 * sends the request, reads the answer and reports it to the listener on the main thread.
 */
package com.connectsdk.service;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DeviceService {

    public enum PairingType {
        NONE
    }

    /** Runs the HTTP requests of every service, one at a time. */
    protected static final ExecutorService requests = Executors.newSingleThreadExecutor();
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final ConnectableDevice device;

    protected DeviceService(ConnectableDevice device) {
        this.device = device;
    }

    public ConnectableDevice getDevice() {
        return device;
    }

    public abstract String getServiceName();

    public abstract List<String> getCapabilities();

    /**
     * Sends one request to the device's base URL plus path; body is sent as JSON when not null.
     * Returns the answer's body, or throws with the status for an answer of 400 or more.
     */
    public static String request(String baseUrl, String method, String path, String body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        con.setConnectTimeout(3000);
        con.setReadTimeout(5000);
        con.setRequestMethod(method);
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json");
            OutputStream out = con.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int code = con.getResponseCode();
        if (code >= 400) {
            con.disconnect();
            throw new IOException(method + " " + path + " answered " + code);
        }
        InputStream in = con.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        con.disconnect();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
