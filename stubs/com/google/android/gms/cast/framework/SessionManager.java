/*
 * Stand-in for the Cast framework's SessionManager: not the real SDK. Selecting a media route
 * whose extras carry a CastDevice starts a session: the receiver app (the options' receiver id)
 * is launched on the device, then the listeners hear onSessionStarted. endCurrentSession closes
 * the app when asked to stop casting, unselects the route and tells the listeners.
 */
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Launch and close requests run on the shared request executor, and their outcome reaches
 * listeners through the main looper; onSessionStarting and onSessionEnding are called at once on
 * the caller's thread. A failed launch clears the current session and unselects the route only if
 * that session is still current, so a newer selection is left alone.
 */
public class SessionManager {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final MediaRouter router;
    private final String appId;
    private final List<SessionManagerListener<CastSession>> listeners = new CopyOnWriteArrayList<>();
    private CastSession currentSession;

    SessionManager(MediaRouter router, String appId) {
        this.router = router;
        this.appId = appId;
        router.addCallback(new MediaRouteSelector.Builder()
                .addControlCategory("com.google.android.gms.cast.CATEGORY_CAST").build(), new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter r, MediaRouter.RouteInfo route, int reason) {
                CastDevice device = CastDevice.getFromBundle(route.getExtras());
                if (device != null) {
                    startSession(device);
                }
            }

            @Override
            public void onRouteUnselected(MediaRouter r, MediaRouter.RouteInfo route, int reason) {
                if (currentSession != null) {
                    endCurrentSession(true);
                }
            }
        }, 0);
    }

    /**
     * The type argument is ignored, so the listener hears about every session; the Cast SDK passes
     * a listener only sessions of the class it was registered for.
     */
    @SuppressWarnings("unchecked")
    public <T extends CastSession> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        listeners.add((SessionManagerListener<CastSession>) listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener) {
        listeners.remove(listener);
    }

    public CastSession getCurrentSession() {
        return currentSession;
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    private void startSession(CastDevice device) {
        final CastSession session = new CastSession(device, appId);
        currentSession = session;
        for (SessionManagerListener<CastSession> l : listeners) {
            l.onSessionStarting(session);
        }
        CastSession.requests.execute(() -> {
            try {
                String answer = session.request("POST", "/apps/" + appId, "{}");
                session.sessionId = new JSONObject(answer).optString("sessionId", null);
                mainHandler.post(() -> {
                    for (SessionManagerListener<CastSession> l : listeners) {
                        l.onSessionStarted(session, session.sessionId);
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (currentSession == session) {
                        currentSession = null;
                        router.unselect(MediaRouter.UNSELECT_REASON_UNKNOWN);
                    }
                    for (SessionManagerListener<CastSession> l : listeners) {
                        l.onSessionStartFailed(session, 15);
                    }
                });
            }
        });
    }

    public void endCurrentSession(final boolean stopCasting) {
        final CastSession session = currentSession;
        if (session == null) {
            return;
        }
        currentSession = null;
        for (SessionManagerListener<CastSession> l : listeners) {
            l.onSessionEnding(session);
        }
        session.getRemoteMediaClient().release();
        CastSession.requests.execute(() -> {
            if (stopCasting) {
                try {
                    session.request("POST", "/apps/" + appId + "/close", null);
                } catch (Exception e) {
                    // The device is gone: the session ends all the same.
                }
            }
            mainHandler.post(() -> {
                router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
                for (SessionManagerListener<CastSession> l : listeners) {
                    l.onSessionEnded(session, 0);
                }
            });
        });
    }
}
