/*
 * Records the DIAL installed check on the renderer as receiverStatus 3 when the app is installed
 * and 2 when it is not. It posts that value to ConnectionManager only while the renderer is the
 * active one.
 */
package app.cast;

import app.mirror2.ConnectionManager;
import app.mirror2.FileLogger;

public final class InstallStatusListener implements DlnaRenderer.InstalledCallback {
    public final DlnaRenderer renderer;

    public InstallStatusListener(DlnaRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onInstalledResult(boolean installed) {
        FileLogger.log("KRenderer", "onReceiverAppInstallationStatusResult " + installed);
        if (installed) {
            renderer.receiverStatus = 3;
        } else {
            renderer.receiverStatus = 2;
        }
        if (renderer.isActiveRenderer())
            ConnectionManager.postState(renderer.receiverStatus);

    }
}
