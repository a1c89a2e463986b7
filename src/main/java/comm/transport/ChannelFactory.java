/*
 * Adds to a transport descriptor the ability to create server and client transports, each in a
 * plain and a secure form, from an int and a key string.
 */
package comm.transport;

import org.apache.thrift.transport.TTransportException;

import wire.ServerTransport;
import wire.Transport;

public interface ChannelFactory extends TransportDescriptor {

    public ServerTransport createServerTransport(int priority, String key)
            throws TTransportException;

    public Transport createClientTransport(int priority, String key)
            throws TTransportException;

    public ServerTransport createSecureServerTransport(int priority, String key)
            throws TTransportException;

    public Transport createSecureClientTransport(int priority, String key)
            throws TTransportException;

}
