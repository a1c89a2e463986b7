/*
 * Stand-in for ConnectSDK's SSDP discovery provider: not the real SDK, and it sends no SSDP. It
 * tells the DiscoveryManager which base URLs to ask for TVs: the comma-separated URLs of the
 * setting (Java system property) "connectsdk.discovery", e.g. "http://127.0.0.1:3000". Only
 * URLs on this machine (127.0.0.1 / localhost) are used; without the setting nothing is found.
 */
package com.connectsdk.discovery.provider;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SSDPDiscoveryProvider {

    public static final String SETTING = "connectsdk.discovery";

    public List<String> findDeviceUrls() {
        List<String> urls = new ArrayList<>();
        String setting = System.getProperty(SETTING);
        if (setting == null) {
            return urls;
        }
        for (String url : setting.split(",")) {
            url = url.trim();
            if (url.isEmpty()) {
                continue;
            }
            try {
                if (InetAddress.getByName(new URL(url).getHost()).isLoopbackAddress()) {
                    urls.add(url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
                }
            } catch (Exception e) {
                // A malformed URL finds nothing.
            }
        }
        return urls;
    }
}
