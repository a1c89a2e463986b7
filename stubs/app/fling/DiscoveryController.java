/*
 * Stand-in for the WhisperPlay install-service discovery controller: not the real SDK. start hands
 * the listener to app.install.FlingController and starts the stand-in WhisperLink platform
 * (app.platform.WhisperLink), whose connection callback is FlingController.discoveryCallback; the
 * Fire TVs found are those registered with the stand-in (WhisperLink.addFireTv / addDevice).
 */
package app.fling;

import android.content.Context;

import app.install.FlingController;
import app.platform.WhisperLink;
import app.remote.Discovery;

public final class DiscoveryController {
    public final Context context;

    public DiscoveryController(Context context) {
        this.context = context;
    }

    public void start(Listener listener) {
        FlingController.discoveryListener = listener;
        WhisperLink.start(this.context, FlingController.discoveryCallback);
    }

    public interface Listener extends Discovery.Listener {
    }
}
