/*
 * Stand-in for the Cast framework's MediaIntentReceiver: not the real SDK. The names of the
 * notification's actions.
 */
package com.google.android.gms.cast.framework.media;

public class MediaIntentReceiver {

    public static final String ACTION_SKIP_NEXT = "com.google.android.gms.cast.framework.action.SKIP_NEXT";
    public static final String ACTION_TOGGLE_PLAYBACK = "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK";
    public static final String ACTION_STOP_CASTING = "com.google.android.gms.cast.framework.action.STOP_CASTING";
}
