/*
 * Stand-in for the WhisperLink platform's service connection: not the real SDK. Holds a transport
 * to one device and a factory for the service's client; getClient opens the transport (failing
 * when the device is not reachable in the stand-in platform) and close closes it.
 */
package app.platform;

import app.device.Device;

import org.apache.thrift.TException;

public final class ServiceConnection<I, C extends I> {
    /** Builds the client of one service over an open transport. */
    public interface Factory<C> {
        C getClient(WhisperLink.Transport transport) throws TException;
    }

    public final Device device;
    public final WhisperLink.Transport transport;
    public final Factory<C> factory;
    private C client;

    public ServiceConnection(Device device, WhisperLink.Transport transport, Factory<C> factory) {
        this.device = device;
        this.transport = transport;
        this.factory = factory;
    }

    public synchronized I getClient() throws TException {
        if (this.client == null) {
            this.transport.open();
            this.client = this.factory.getClient(this.transport);
        }
        return this.client;
    }

    public synchronized void close() {
        this.transport.close();
    }

    @Override
    public String toString() {
        return "ServiceConnection(" + (this.device == null ? null : this.device.uuid) + ", open=" + this.transport.isOpen() + ")";
    }
}
