/*
 * Stand-in for the WhisperLink registrar listener base class: not the real SDK. Keeps the callback
 * endpoint that CallbackHandler.start assigns.
 */
package app.callback;

import app.device.Payload;
import app.rpc.Processor;

public abstract class RegistrarListenerBase implements RegistrarListener, RegistrarListenerAdapter {
    public Payload callback;

    @Override
    public abstract Processor createProcessor();

    @Override
    public abstract Object getHandler();

    @Override
    public Payload getListener() {
        return this.callback;
    }
}
