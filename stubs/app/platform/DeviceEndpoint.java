/*
 * Stand-in for the WhisperLink endpoint of a remote device: not the real SDK. Names the device that
 * WhisperLink.getTransport connects to.
 */
package app.platform;

import app.device.Device;

public final class DeviceEndpoint {
    public final Device device;

    public DeviceEndpoint(Device device) {
        this.device = device;
    }
}
