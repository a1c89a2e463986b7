/*
 * Describes a transport channel that, beyond a descriptor's name, attributes and lifecycle, maps
 * between routes and string keys and builds client and server transports, some of them from a
 * TransportConfig. It also reports whether it is secure, gives labels for open channels and
 * accepts a callback listener.
 */
package comm.transport;

import app.device.Route;

import org.apache.thrift.transport.TTransportException;

import platform.Callback;

import wire.ServerTransport;
import wire.Transport;

public interface ExtendedTransport extends TransportDescriptor {
    Route openDefault()
            throws TTransportException;

    Route openNamed(String key)
            throws TTransportException;

    String getKey(Route dest);

    Transport openWithConfig(TransportConfig transportConfig)
            throws TTransportException;
    ServerTransport createServerTransport()
            throws TTransportException;
    ServerTransport createClientTransport()
            throws TTransportException;

    boolean isSecure();

    Route createTransport(String channel, Transport key);

    Transport createTransport(TransportConfig config)
            throws TTransportException;

    String describeChannel(ServerTransport transport, boolean peerIsClient)
            throws TTransportException;

    String getLabel(Transport insulatingTransport)
            throws TTransportException;

    void setListener(Callback listener);
}
