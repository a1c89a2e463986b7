/*
 * Connections call action that tells a RegistrarCallback client that discovery has completed for
 * one explorer, identified by that explorer's name. A failure to reach the client is only logged
 * with its numeric cause.
 */
package app.util2;

import app.device.RegistrarCallback;
import app.util.Connections;
import app.util.Log2;

import org.apache.thrift.TException;

public final class DiscoverableCompleteCallback implements Connections.CallAction
{
    public final Explorer transport;

    public DiscoverableCompleteCallback(Explorer transport)
    {
        this.transport = transport;
    }

    @Override
    public void invoke(Object callback) throws TException
    {
        ((RegistrarCallback.Iface) callback).discoveryComplete(transport.getName());
    }

    @Override
    public void onFailure(int cause) throws TException
    {
        Log2.error("RegistrarService", "Failed to connect to discoverable complete callback: " + cause, null);
    }
}
