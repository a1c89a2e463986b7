/*
 * CacheChannel hands out a new one for each client transport request, named by the requested key.
 * open and close do nothing, so the transport stays open with no data ever passing through it.
 */
package comm.transport;

import java.util.Hashtable;

import org.apache.thrift.transport.TTransportException;

import wire.Transport;

/**
 * Always-open transport that rejects every read and write.
 */
public final class MemoryTransport extends Transport {
    public static final Hashtable<String, Object> registry = new Hashtable<>();
    public String name;

    public MemoryTransport(String str) {
        this.name = str;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws TTransportException {
        throw new TTransportException("Should not be written to!!");
    }

    @Override
    public final boolean isOpen() {
        return true;
    }

    @Override
    public final void open() throws TTransportException {
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws TTransportException {
        throw new TTransportException("Should not be read!!");
    }
}
