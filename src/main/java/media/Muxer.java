package media;

import android.util.Log;

import com.dornetor.abtvandroidmirrortotvsdk.videocore.MediaEncoder;

/**
 * Meeting point of one capture session's encoders. Each encoder registers itself here as the video
 * or the audio encoder; the services prepare, start and stop them through these two fields. The
 * stream itself is muxed by NativeWrapper, so this only tracks when the session's output has begun:
 * it is started by the first encoder that has output, and whoever waits on it is woken then. The
 * object is also the session's monitor.
 */
public final class Muxer {
    public static final String TAG = "Muxer";

    public MediaEncoder videoEncoder;
    public MediaEncoder audioEncoder;
    public volatile boolean started = false;

    public Muxer() {
    }

    /** Registers the encoder under its kind; a second encoder of the same kind replaces the first. */
    public synchronized void addEncoder(final MediaEncoder encoder) {
        if (encoder.isVideo) {
            videoEncoder = encoder;
        } else {
            audioEncoder = encoder;
        }
        Log.d(TAG, "addEncoder:" + encoder);
    }

    public synchronized boolean isReady() {
        return started;
    }

    /** Called by an encoder once it has output; returns whether its output may now be written. */
    public synchronized boolean start(final MediaEncoder encoder) {
        if (!started) {
            Log.d(TAG, "started by " + encoder);
            started = true;
            notifyAll();
        }
        return true;
    }
}
