/*
 * A single open step that reports failure as a TTransportException.
 */
package comm.transport;

import org.apache.thrift.transport.TTransportException;

public interface TransportOpener {
    public void open () throws TTransportException;
}
