/*
 * Stand-in for ConnectSDK's CapabilityFilter: not the real SDK. A device passes the filter when it
 * offers every capability listed.
 */
package com.connectsdk.discovery;

import java.util.ArrayList;
import java.util.List;

public class CapabilityFilter {

    private final List<String> capabilities = new ArrayList<>();

    public CapabilityFilter(List<String> capabilities) {
        this.capabilities.addAll(capabilities);
    }

    public List<String> getCapabilities() {
        return capabilities;
    }

    public boolean matches(List<String> offered) {
        return offered.containsAll(capabilities);
    }
}
