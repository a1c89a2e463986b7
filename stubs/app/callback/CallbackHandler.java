/*
 * Stand-in for the WhisperLink callback server: not the real SDK. start gives each listener a
 * callback endpoint on the local device and registers its processor with the stand-in platform,
 * which calls it in process when the registrar reports a change.
 */
package app.callback;

import app.device.ChannelConfig;
import app.device.Payload;
import app.platform.WhisperLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallbackHandler {
    private static final AtomicInteger nextId = new AtomicInteger();

    public final List<RegistrarListener> listeners;

    public CallbackHandler(RegistrarListener[] listeners) {
        this.listeners = new ArrayList<RegistrarListener>(Arrays.asList(listeners));
    }

    public void start() {
        for (RegistrarListener listener : this.listeners) {
            Payload callback = new Payload(WhisperLink.getLocalDevice(),
                    new ChannelConfig("callback." + nextId.incrementAndGet()));
            WhisperLink.registerCallback(callback, listener.createProcessor());
            if (listener instanceof RegistrarListenerBase) {
                ((RegistrarListenerBase) listener).callback = callback;
            }
        }
    }
}
