package app.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import app.mirror2.FileLogger;

/**
 * Follows the Cast sessions for CastRenderer. CastRenderer.play stores its uri, makes itself the
 * target and selects its route (launchPending), or ends the running session first (sessionEnding).
 * Once the session for the route has started, the target's uri is loaded as a live stream and its
 * progressListener attached; a session ended for sessionEnding selects the route again, so the new
 * uri plays in a fresh session.
 */
public final class CastController implements SessionManagerListener<CastSession> {

    public static CastController instance;

    public final CastContext castContext;
    public SessionManager sessionManager;
    public CastRenderer renderer;
    public RemoteMediaClient remoteClient;
    public boolean launchPending;
    public boolean sessionEnding;

    public CastController(Context context) {
        castContext = CastContext.getSharedInstance(context);
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(this, CastSession.class);
    }

    /** Ends the current session and closes the receiver app. */
    public void stopSession() {
        FileLogger.log("CastController", "stopSession");
        if (sessionManager != null) {
            sessionManager.endCurrentSession(true);
        }
    }

    @Override
    public void onSessionStarting(CastSession session) {
        FileLogger.log("CastController", "onSessionStarting");
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        FileLogger.log("CastController", "onSessionStarted " + sessionId);
        remoteClient = session.getRemoteMediaClient();
        if (launchPending && renderer != null && renderer.uri != null) {
            launchPending = false;
            MediaInfo mediaInfo = new MediaInfo.Builder(renderer.uri)
                    .setContentType(renderer.uri.endsWith("mp4") ? "video/mp4" : "video/mp2t")
                    .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                    .build();
            remoteClient.addProgressListener(renderer.progressListener, 1000);
            remoteClient.load(mediaInfo);
        }
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        FileLogger.log("CastController", "onSessionStartFailed " + error);
        launchPending = false;
    }

    @Override
    public void onSessionEnding(CastSession session) {
        FileLogger.log("CastController", "onSessionEnding");
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        FileLogger.log("CastController", "onSessionEnded " + error);
        if (remoteClient != null && renderer != null) {
            remoteClient.removeProgressListener(renderer.progressListener);
        }
        remoteClient = null;
        if (sessionEnding) {
            sessionEnding = false;
            if (renderer != null) {
                renderer.router.selectRoute(renderer.routeInfo);
            }
        }
    }
}
