/*
 * Stand-in for the WhisperLink endpoint of a remote device: not the real SDK. Names the device that
 * WhisperLink.getTransport connects to.
 */
package app.platform;

import app.device.Device2;

public final class DeviceEndpoint {
    public final Device2 device;

    public DeviceEndpoint(Device2 device) {
        this.device = device;
    }
}
