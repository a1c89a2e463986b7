/*
 * Forwards close, interrupt and listen to the server transport in inner; subclasses in this
 * package override acceptImpl to wrap each accepted connection.
 */
package comm.transport;

import org.apache.thrift.transport.TTransportException;

import wire.ServerTransport;

public class DelegatingServerTransport extends ServerTransport {
    public ServerTransport inner;

    public DelegatingServerTransport(ServerTransport transport) {
        this.inner = transport;
    }

    @Override
    public final void close() {
        this.inner.close();
    }

    @Override
    public final void interrupt() {
        this.inner.interrupt();
    }

    @Override
    public final void listen() throws TTransportException {
        this.inner.listen();
    }
}
