/*
 * Stand-in for the WhisperLink platform's connection callback: not the real SDK. The stand-in
 * platform (app.platform.WhisperLink) calls onConnected once it is started.
 */
package app.discovery;

public interface DiscoveryCallback {
    void onDiscoveryStopped();

    void onDiscoveryStarted();

    void onDiscoveryFailure();

    void onConnected();
}
