/*
 * Stand-in for the WhisperLink registrar listener type: not the real SDK. A listener gives the
 * platform a processor for its callbacks and the handler behind it.
 */
package app.callback;

import app.rpc.Processor;

public interface RegistrarListener {
    Processor createProcessor();

    Object getHandler();
}
