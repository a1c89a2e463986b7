package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for UMP's consent information: not the real SDK; no consent server is asked. It
 * reports what it was told through {@link UserMessagingPlatform}'s stand-in setters: whether this
 * user needs a consent form, what the user answers in it, or that the request fails. Listeners are
 * called on the main looper, as the SDK does.
 */
public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean consented;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        FormError failure = UserMessagingPlatform.requestFailure;
        if (failure != null) {
            // The status stays as it was known before the failed request.
            post(() -> onFailure.onConsentInfoUpdateFailure(failure));
            return;
        }
        synchronized (this) {
            if (!UserMessagingPlatform.formRequired) {
                consentStatus = ConsentStatus.NOT_REQUIRED;
            } else if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = ConsentStatus.REQUIRED;
            }
        }
        post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public synchronized int getConsentStatus() {
        return consentStatus;
    }

    /** Ads may be requested where no consent is needed, or where the user gave it in the form. */
    public synchronized boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED
                || (consentStatus == ConsentStatus.OBTAINED && consented);
    }

    /** The form was shown and answered. */
    synchronized void formAnswered(boolean consented) {
        this.consented = consented;
        consentStatus = ConsentStatus.OBTAINED;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
