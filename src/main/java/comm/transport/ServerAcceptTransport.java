package comm.transport;

import org.apache.thrift.transport.TTransportException;

import wire.ServerTransport;
import wire.Transport;

/**
 * Wraps each accepted connection in a server-side BridgeTransport and opens it.
 */
public final class ServerAcceptTransport extends DelegatingServerTransport {
    public ServerAcceptTransport(ServerTransport inner) {
        super(inner);
    }

    @Override // wire.ServerTransport
    public final Transport acceptImpl() throws TTransportException {
        // Passing true makes the wrapper the reading side, so open() reads the peer's optional
        // device before the connection is returned.
        BridgeTransport bridgeTransport = new BridgeTransport(this.inner.accept(), null, true);
        bridgeTransport.open();
        return bridgeTransport;
    }
}
