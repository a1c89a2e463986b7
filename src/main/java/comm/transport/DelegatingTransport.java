/*
 * Forwards every transport operation to the transport in inner, so subclasses such as
 * BridgeTransport override only what they change. close, flush and isOpen treat a null inner as
 * closed or as nothing to do. The buffer, read, readAll and write methods require inner to be set.
 */
package comm.transport;

import org.apache.thrift.transport.TTransportException;

import wire.Transport;

public class DelegatingTransport extends Transport {
    public Transport inner;

    public DelegatingTransport(Transport transport) {
        this.inner = transport;
    }

    @Override
    public void close() {
        if (this.inner == null) {
            return;
        }
        // Flushing first pushes any buffered output out before the close; a flush failure is
        // swallowed so that inner.close() still runs.
        try {
            this.inner.flush();
        } catch (Exception ignored) {
        }
        this.inner.close();
    }

    @Override
    public final void consumeBuffer(int i) {
        this.inner.consumeBuffer(i);
    }

    @Override
    public void flush() throws TTransportException {
        if (this.inner == null) {
            return;
        }
        this.inner.flush();
    }

    @Override
    public final byte[] getBuffer() {
        return this.inner.getBuffer();
    }

    @Override
    public final int getBufferPosition() {
        return this.inner.getBufferPosition();
    }

    @Override
    public final int getBytesRemainingInBuffer() {
        return this.inner.getBytesRemainingInBuffer();
    }

    @Override
    public boolean isOpen() {
        if (this.inner == null) {
            return false;
        }
        return this.inner.isOpen();
    }

    // End of file (type 4) is reported as -1 instead of an exception.
    @Override
    public int read(byte[] buffer, int offset, int length) throws TTransportException {
        try {
            return this.inner.read(buffer, offset, length);
        } catch (TTransportException e) {
            if (e.getType() == 4) {
                return -1;
            }
            throw e;
        }
    }

    /**
     * Uses the same end-of-file mapping as read, so a caller expecting a byte count must also
     * check for -1; other failure types propagate unchanged.
     */
    @Override
    public int readAll(byte[] buffer, int length) throws TTransportException {
        try {
            return this.inner.readAll(buffer, length);
        } catch (TTransportException e) {
            if (e.getType() == 4) {
                return -1;
            }
            throw e;
        }
    }
    
    @Override
    public void write(byte[] buffer, int offset, int length) throws TTransportException {
        this.inner.write(buffer, offset, length);
    }
}
