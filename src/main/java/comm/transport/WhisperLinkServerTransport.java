/*
 * TransportFactory.createTransport builds one around a plain server transport, with the channel
 * name and a secure flag. Each accept returns an already opened WhisperLinkTransport that carries
 * both values. A failure while opening closes the new transport and is rethrown; an unexpected
 * failure also closes the wrapped server transport.
 */
package comm.transport;

import com.amazon.whisperlink.exception.WPTException;

import org.apache.thrift.transport.TTransportException;

import platform.Log2;

import wire.ServerTransport;
import wire.Transport;

/**
 * Wraps each accepted connection in a WhisperLinkTransport and opens it.
 */
public final class WhisperLinkServerTransport extends DelegatingServerTransport {
    public String channelName;
    public boolean secure;

    public WhisperLinkServerTransport(ServerTransport inner, String channelName, boolean secure) {
        super(inner);
        this.channelName = channelName;
        this.secure = secure;
    }

    @Override // wire.ServerTransport
    public final Transport acceptImpl() throws TTransportException {
        Log2.info("TWhisperLinkServerTransport", "WL Transport AcceptImpl chan=" + this.channelName, null);
        try {
            // Each accepted connection gets its own WhisperLinkTransport; only the channel name
            // and the secure flag come from this server.
            WhisperLinkTransport whisperLinkTransport = new WhisperLinkTransport(this.inner.accept(), null, null, null, null, false, null, this.channelName, null, this.secure, null, 0, null, null, null);
            try {
                whisperLinkTransport.openConnection();
                return whisperLinkTransport;
            } catch (WPTException e) {
                Log2.error("TWhisperLinkServerTransport", "Fail to open TWhisperLinkTransport during TWhisperLinkServerTransport accept", e);
                // Closing before the rethrow keeps a half-opened connection from reaching the
                // caller.
                whisperLinkTransport.close();
                throw new WPTException(e.getType(), e);
            } catch (TTransportException e) {
                Log2.error("TWhisperLinkServerTransport", "Fail to open TWhisperLinkTransport during TWhisperLinkServerTransport accept", e);
                whisperLinkTransport.close();
                throw new TTransportException(e);
            }
        } catch (WPTException e) {
            throw e;
        } catch (TTransportException e) {
            throw e;
        } catch (Exception e) {
            Log2.info("TWhisperLinkServerTransport", "Problem accepting connection", e);
            // Failures here are ignored so that the original exception is the one reported.
            try {
                this.inner.close();
            } catch (Exception ignored) {
            }
            throw new TTransportException(e);
        }
    }
}
