/*
 * Stand-in for the WhisperLink registrar-callback service: not the real SDK. Handler is what a
 * registrar listener implements; HandlerProcessor wraps it for the platform, and the stand-in
 * platform (app.platform.WhisperLink) calls the handler in process instead of over a connection.
 */
package app.device;

import app.rpc.Processor;

import org.apache.thrift.TException;

public final class RegistrarCallbacks {
    private RegistrarCallbacks() {
    }

    public interface Handler {
        void onDeviceAdded(Device device, ChannelConfig service, String explorerId) throws TException;

        void onRouteRemoved(Device device, ChannelConfig service, String explorerId) throws TException;

        void onDiscoveryComplete(String explorerId) throws TException;

        void onSearchComplete(String explorerId) throws TException;
    }

    public static final class HandlerProcessor<I extends Handler> implements Processor {
        public final I handler;

        public HandlerProcessor(I handler) {
            this.handler = handler;
        }
    }
}
