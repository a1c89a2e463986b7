/*
 * Stand-in for the Cast framework's RemoteMediaClient: not the real SDK. Controls the media of
 * one session over the session's plain HTTP requests (see CastSession): load, stop, and, while
 * media is loaded, the receiver's status asked for every second; each answer becomes the
 * MediaStatus and is reported to the progress listeners on the main thread.
 */
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Status polling starts only after a load succeeds, and release stops it. A failed load sets an
 * idle status and reports 0/0 progress once, without polling. A failed status request gives an
 * unknown state at position 0, but polling goes on.
 */
public class RemoteMediaClient {

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    private static final long STATUS_MILLIS = 1000;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final CastSession session;
    private final List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    private volatile MediaStatus mediaStatus;
    private volatile MediaInfo mediaInfo;
    private volatile boolean released;
    private final Runnable askStatus = this::askStatus;

    public RemoteMediaClient(CastSession session) {
        this.session = session;
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean hasMediaSession() {
        return mediaStatus != null;
    }

    /**
     * periodMillis is ignored: progress is reported with each status answer, about once a second,
     * while the Cast SDK reports at the period asked for.
     */
    public void addProgressListener(ProgressListener listener, long periodMillis) {
        progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void load(final MediaInfo info) {
        CastSession.requests.execute(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("contentId", info.getContentId());
                body.put("contentType", info.getContentType());
                body.put("streamType", info.getStreamType());
                session.request("POST", "/media", body.toString());
                mediaInfo = info;
                mainHandler.removeCallbacks(askStatus);
                mainHandler.postDelayed(askStatus, STATUS_MILLIS);
            } catch (Exception e) {
                mediaStatus = new MediaStatus(MediaStatus.PLAYER_STATE_IDLE, 0);
                mainHandler.post(() -> report(0, 0));
            }
        });
    }

    public void stop() {
        CastSession.requests.execute(() -> {
            try {
                session.request("POST", "/media/stop", null);
            } catch (Exception e) {
                // The next status answer tells what the receiver does.
            }
        });
    }

    /** The session ended: no more status requests. */
    public void release() {
        released = true;
        mainHandler.removeCallbacks(askStatus);
    }

    private void askStatus() {
        if (released) {
            return;
        }
        CastSession.requests.execute(() -> {
            long position = 0;
            long duration = 0;
            try {
                JSONObject status = new JSONObject(session.request("GET", "/media/status", null));
                position = status.optLong("position");
                duration = status.optLong("duration");
                mediaStatus = new MediaStatus(status.optInt("playerState"), position);
            } catch (Exception e) {
                mediaStatus = new MediaStatus(MediaStatus.PLAYER_STATE_UNKNOWN, 0);
            }
            final long p = position;
            final long d = duration;
            mainHandler.post(() -> {
                if (!released) {
                    report(p, d);
                    mainHandler.postDelayed(askStatus, STATUS_MILLIS);
                }
            });
        });
    }

    private void report(long position, long duration) {
        for (ProgressListener listener : progressListeners) {
            listener.onProgressUpdated(position, duration);
        }
    }
}
