/*
 * Stand-in for the Cast framework's SessionManagerListener: not the real SDK. Told of a session's
 * start and end, on the main thread.
 */
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T extends CastSession> {

    void onSessionStarting(T session);

    void onSessionStarted(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);
}
