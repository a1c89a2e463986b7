package com.google.android.ump;

/** Stand-in for UMP's consent form: not the real SDK; only the dismissed listener the app passes. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form completed (or was not needed). */
        void onConsentFormDismissed(FormError formError);
    }
}
