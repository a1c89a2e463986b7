/*
 * Connections call action that tells a RegistrarCallback client that a service was added, sending
 * the device, its ChannelConfig description and the channel given at construction. The three
 * values are final, so one instance always reports the same event. A failure to reach the client
 * is only logged.
 */
package app.util2;

import app.device.ChannelConfig;
import app.device.Device;
import app.device.RegistrarCallback;
import app.util.Connections;
import app.util.Log2;

import org.apache.thrift.TException;

public final class ServiceAddedCallback implements Connections.CallAction
{
    public final Device device;
    public final ChannelConfig description;
    public final String channel;

    public ServiceAddedCallback(Device device, ChannelConfig description, String channel)
    {
        this.device = device;
        this.description = description;
        this.channel = channel;
    }

    @Override
    public void invoke(Object callback) throws TException
    {
        ((RegistrarCallback.Iface) callback).serviceAdded(device, description, channel);
    }

    @Override
    public void onFailure(int cause) throws TException
    {
        Log2.error("RegistrarService",
                "Failed to connect to service added callback: " + cause, null);
    }
}
