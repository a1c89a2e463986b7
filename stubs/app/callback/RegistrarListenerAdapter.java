/*
 * Stand-in for the WhisperLink registrar listener's callback accessor: not the real SDK.
 * getListener is the callback endpoint that registering with the registrar hands over; it is set
 * once the listener's CallbackHandler is started.
 */
package app.callback;

import app.device.Payload;

public interface RegistrarListenerAdapter {
    Payload getListener();
}
