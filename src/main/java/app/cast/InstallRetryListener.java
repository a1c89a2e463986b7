/*
 * Continues a failed app-status check once the DIAL installed check answers. An installed app
 * triggers DlnaRenderer.tryLaunchingReceiverApp with a retry count of 25, while a missing app
 * reports launch failure to the owner's callback.
 */
package app.cast;

import app.mirror2.FileLogger;

public final class InstallRetryListener implements DlnaRenderer.InstalledCallback {
    public final DlnaRenderer.ReceiverAppCallback owner;

    public InstallRetryListener(DlnaRenderer.ReceiverAppCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onInstalledResult(boolean success) {
        FileLogger.log("KRenderer", "onReceiverAppInstallationStatusResult " + success);
        if (success) {
            DlnaRenderer.tryLaunchingReceiverApp(owner.renderer, owner.callback, 25);
        } else {
            this.owner.callback.onLaunchResult(false);
        }
    }
}
