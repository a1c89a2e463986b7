/*
 * Status callback that only logs the receiver app status value it is given.
 */
package app.cast;

import app.mirror2.FileLogger;

public final class ReceiverStatusLogger implements DlnaRenderer.StatusCallback {

    @Override
    public void onStatusResult(int status) {
        FileLogger.log("KRenderer", "receiverAppStatus " + status);
    }
}
