package com.google.android.play.core.review;

import android.app.PendingIntent;

/**
 * Stand-in for Play in-app review's review info: not the real library. It holds the intent that
 * would show the store's review form; without one, no review dialog is needed.
 */
public final class ReviewInfo {
    private final PendingIntent confirmationIntent;

    public ReviewInfo(PendingIntent confirmationIntent) {
        this.confirmationIntent = confirmationIntent;
    }

    public PendingIntent getConfirmationIntent() {
        return confirmationIntent;
    }

    public boolean needsNoDialog() {
        return confirmationIntent == null;
    }
}
