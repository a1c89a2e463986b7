package comm.transport;

import org.apache.thrift.transport.TTransportException;

import wire.ServerTransport;
import wire.Transport;

/**
 * Does nothing.  Throws an exception if we try to accept() with it.
 *
 */
public final class NullServerTransport extends ServerTransport {
    @Override // wire.ServerTransport
    public final Transport acceptImpl() throws TTransportException {
        throw new TTransportException("Can't accept connections with this transport.");
    }

    @Override // wire.ServerTransport
    public final void close() {
    }

    /**
     * listen and close succeed and do nothing, so this can stand in for a real server transport
     * until something calls accept.
     */
    @Override // wire.ServerTransport
    public final void listen() throws TTransportException {
    }
}
