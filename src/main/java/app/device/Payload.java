package app.device;

import java.io.Serializable;

/**
 * A callback endpoint handed to the registrar: the device that hosts the callback and the service
 * the registrar calls back on.
 */
public final class Payload implements Serializable {
    public Device device;
    public ChannelConfig callbackService;

    public Payload() {
    }

    public Payload(Device device, ChannelConfig callbackService) {
        this.device = device;
        this.callbackService = callbackService;
    }
}
