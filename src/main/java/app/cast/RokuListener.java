package app.cast;

import java.io.IOException;

import app.mirror2.ConnectionManager;
import app.mirror2.FileLogger;
import app.mirror2.SocketClient;
import media.SyncClock;

/**
 * Reads the lines the Roku receiver app sends back over the TCP channel. A line carrying
 * "position" and a number of seconds (the answer to "GET position") moves elapsedSeconds on, and
 * a whole-second change restarts the SyncClock as the DLNA poll does; a line that names a
 * transport state (PLAYING, STOPPED, ...) becomes the renderer's state.
 */
public final class RokuListener implements SocketClient.MessageListener {

    public final RokuRenderer renderer;

    public RokuListener(RokuRenderer renderer) {
        this.renderer = renderer;
    }

    public void onMessage(String message) {
        if (message == null) {
            return;
        }
        FileLogger.log("RokuRenderer", "tcp message " + message);
        String line = message.trim();
        if (line.toLowerCase().contains("position")) {
            String seconds = line.replaceAll("[^0-9.]+", " ").trim();
            if (seconds.length() == 0) {
                return;
            }
            try {
                long oldElapsed = renderer.elapsedSeconds;
                renderer.elapsedSeconds = (long) Double.parseDouble(seconds.split(" ")[0]);
                if (renderer.elapsedSeconds != oldElapsed) {
                    SyncClock.getInstance(false).reset();
                    ConnectionManager.lastPollNanos = System.nanoTime();
                }
            } catch (NumberFormatException e) {
                FileLogger.log("RokuRenderer", "no position in " + line);
            }
            return;
        }
        String state = line.toUpperCase();
        for (String known : new String[]{"PLAYING", "STOPPED", "PAUSED_PLAYBACK", "TRANSITIONING"}) {
            if (known.equals(state)) {
                if (!DlnaRenderer.sameString(renderer.transportState, state)) {
                    renderer.transportState = state;
                    DeviceManager.getInstance().updateTransportState();
                }
                return;
            }
        }
    }

    public void onError(IOException e) {
        FileLogger.log("RokuRenderer", "tcp channel error on " + renderer.friendlyName + ": " + e);
    }
}
