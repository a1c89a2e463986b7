/*
 * Runs on the dispatcher after the platform connects. It creates the callback handler with one
 * InstallServiceListener, starts it, then calls FlingController.initRegistrarListener. That order
 * matters because initRegistrarListener looks the listener up in callbackHandler.listeners and
 * does nothing while the handler is null. Any exception is logged.
 */
package app.install;

import android.util.Log;

import app.callback.RegistrarListener;
import app.platform.WhisperLink;

public final class RegistrarConnectTask implements Runnable {
    @Override
    public void run() {
        try {
            android.util.Log.i("t7.f", "WhisperLinkPlatform connected");
            RegistrarListener[] listeners = new RegistrarListener[]{new InstallServiceListener()};
            FlingController.callbackHandler = WhisperLink.createCallbackHandler(listeners);
            android.util.Log.i("t7.f", "WhisperLinkPlatform connected - start callback handler");
            FlingController.callbackHandler.start();
            android.util.Log.i("t7.f", "WhisperLinkPlatform connected - init registrarListener");
            FlingController.initRegistrarListener();
        } catch (Exception exception) {
            Log.e("t7.f", "Exception: ", exception);
        }
    }
}
