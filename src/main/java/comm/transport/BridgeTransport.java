package comm.transport;

import app.device.Device;

import codec.BinaryProtocol;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

import platform.Log2;

import wire.Transport;

/**
 * Exchanges an optional device description when the wrapped transport is opened:
 * the server side reads it, the client side writes it.
 */
public final class BridgeTransport extends DelegatingTransport {
    /**
     * Stays null on the reading side unless the peer sent a device.
     */
    public Device handler;
    public boolean clientOpened;
    public boolean serverMode;
    public boolean serverOpened;

    /**
     * Constructs a BridgeTransport wrapping another transport.
     *
     * @param t the underlying transport
     * @param device the device written by the client side, may be null
     * @param serverIsClient true for the reading (server) side, false for the writing (client) side
     */
    public BridgeTransport(Transport t, Device device, boolean serverIsClient) {
        super(t);
        this.handler = device;
        this.serverMode = serverIsClient;
    }

    /**
     * Each side does its exchange at most once; after success a repeated open() does no further
     * I/O.
     */
    @Override
    public final void open() throws TTransportException {
        // Only the writing side opens the inner transport; the reading side needs it to be open
        // already.
        if (!this.inner.isOpen() && !this.serverMode) {
            this.inner.open();
        }
        if (this.serverMode) {
            if (!this.serverOpened) {
                try {
                    BinaryProtocol binaryProtocol = new BinaryProtocol(this.inner);
                    // The format is a flag followed by the device only when the flag is set, and
                    // the writing branch below must produce exactly this.
                    if (binaryProtocol.readBool()) {
                        this.handler = new Device();
                        this.handler.read(binaryProtocol);
                    }
                    // The flag is set only after a full read, so a failed open() can be retried.
                    this.serverOpened = true;
                } catch (TException e) {
                    Log2.error("TBridgeTransport", "Open Server Error:", e);
                    throw new TTransportException("Bad read of Device", e);
                }
            }
        } else if (!this.clientOpened) {
            try {
                BinaryProtocol binaryProtocol = new BinaryProtocol(this.inner);
                // Writes 1 and then the device, or 0 alone, so the reader knows whether a device
                // follows.
                binaryProtocol.writeByte(this.handler != null ? (byte) 1 : 0);
                if (this.handler != null) {
                    this.handler.write(binaryProtocol);
                }
                this.clientOpened = true;
            } catch (TException e) {
                Log2.error("TBridgeTransport", "Open Client Error:", e);
                throw new TTransportException("Bad write of Device", e);
            }
        }
    }
}
