/*
 * A registered service that exposes transport endpoints. TransportFactory returns its getConnector
 * result as the server transport for externally encrypted channels; the other methods expose a
 * channel, a session marker, untyped state, config and info, and a reset.
 */
package comm.transport;

import com.amazon.whisperplay.thrift.TException;

import org.apache.thrift.transport.TTransportException;

import services.Service2;

public interface TransportService extends Service2 {
    public WhisperLinkServerTransport getConnector();
    public String getName();
    public WhisperLinkTransport getChannel()
            throws TTransportException;
    public Availability.Placeholder getSession()
            throws TException;
    public Object getState()
            throws TTransportException;
    public Object getConfig()
            throws TTransportException;
    public Object getInfo();
    public void reset()
            throws TTransportException;
}
