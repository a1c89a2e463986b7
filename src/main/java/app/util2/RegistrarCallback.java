package app.util2;

import app.device.ChannelConfig;
import app.device.Device;
import app.device.DeviceEvents;
import app.log.Log2;
import app.log.ServiceConnector;

import org.apache.thrift.TException;

public final class RegistrarCallback implements ServiceConnector.Callback {
    public final Device service;
    public final String name;
    public final ChannelConfig config;

    public RegistrarCallback(Device service, ChannelConfig config, String name) {
        this.service = service;
        this.config = config;
        this.name = name;
    }

    /**
     * The argument shadows the field and must be a DeviceEvents.Listener, or the cast throws; the
     * stored Device, config and name are handed to it.
     */
    @Override
    public void register(Object service) throws TException {
        ((DeviceEvents.Listener)service).onDeviceRegistered(this.service, config, name);
    }

    @Override
    public void onFailure(int failureType) throws TException {
        Log2.log("RegistrarService", "Failed to connect to service removed callback: " + failureType, null);
    }
}
