/*
 * Supplies a channel named "cache" that is always enabled, has priority 1 and does nothing on
 * start or stop. Every server request, plain or secure, gets the one static NullServerTransport,
 * which refuses to accept connections. Every client request gets a new MemoryTransport named by
 * the key, which refuses reads and writes. The int argument is ignored throughout.
 */
package comm.transport;

import org.apache.thrift.transport.TTransportException;

import wire.ServerTransport;
import wire.Transport;

public final class CacheChannel implements ChannelFactory {
    /**
     * Created on the first server request, then shared by every CacheChannel instance and by both
     * server methods.
     */
    public static NullServerTransport sharedServer;

    public TransportAttributes attributes;

    @Override // comm.transport.ChannelFactory
    public final ServerTransport createServerTransport(int i, String str) throws TTransportException {
        if (sharedServer == null) {
            sharedServer = new NullServerTransport();
        }
        return sharedServer;
    }

    @Override // comm.transport.ChannelFactory
    public final Transport createClientTransport(int i, String str) throws TTransportException {
        return new MemoryTransport(str);
    }

    @Override // java.lang.Comparable
    public final int compareTo(TransportDescriptor transportDescriptor) {
        // Sorts in ascending priority order: against a descriptor with the default priority 10,
        // this channel's 1 gives 1 - 10 = -9, so it sorts first.
        return getAttributes().getPriority() - transportDescriptor.getAttributes().getPriority();
    }

    @Override // comm.transport.ChannelFactory
    public final ServerTransport createSecureServerTransport(int i, String str) throws TTransportException {
        if (sharedServer == null) {
            sharedServer = new NullServerTransport();
        }
        return sharedServer;
    }

    @Override // comm.transport.TransportDescriptor
    public final TransportAttributes getAttributes() {
        if (this.attributes == null) {
            this.attributes = new TransportAttributes();
            // Overrides the default of 10 that TransportAttributes.getPriority returns when no
            // priority is stored.
            this.attributes.values.put(TransportAttributes.Attribute.PRIORITY, new Integer(1));
        }
        return this.attributes;
    }

    @Override // comm.transport.ChannelFactory
    public final Transport createSecureClientTransport(int i, String str) throws TTransportException {
        return new MemoryTransport(str);
    }

    @Override // comm.transport.TransportDescriptor
    public final boolean isEnabled() {
        return true;
    }

    @Override // comm.transport.TransportDescriptor
    public final String getChannelName() {
        return "cache";
    }

    @Override // comm.transport.TransportDescriptor
    public final void start() {
    }

    @Override // comm.transport.TransportDescriptor
    public final void stop() {
    }
}
