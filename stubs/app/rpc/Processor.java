/*
 * Stand-in for the WhisperLink platform's callback processor type: not the real SDK. What a
 * registrar listener hands to the platform so that the registrar can call it back; the stand-in
 * platform calls the wrapped handler in process (see app.device.RegistrarCallbacks).
 */
package app.rpc;

public interface Processor {
}
