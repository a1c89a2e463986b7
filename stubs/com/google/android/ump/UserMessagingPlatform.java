package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google's User Messaging Platform: not the real SDK; no consent form is downloaded
 * or drawn. A required form "shows" and completes at once with the answer a run or test set with
 * {@link #setUserConsents}; {@link #setFormRequired} says whether this user needs the form at all,
 * and {@link #setRequestFailure} makes the consent-info request fail. The dismissed listener is
 * called on the main looper.
 */
public final class UserMessagingPlatform {
    static volatile boolean formRequired = true;
    static volatile boolean userConsents = true;
    static volatile FormError requestFailure;
    private static ConsentInformation consentInformation;
    private static int formsShown;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            synchronized (UserMessagingPlatform.class) {
                formsShown++;
            }
            info.formAnswered(userConsents);
        }
        ConsentInformation.post(() -> listener.onConsentFormDismissed(null));
    }

    /** Stand-in only: whether this user must answer a consent form (default true). */
    public static void setFormRequired(boolean required) {
        formRequired = required;
    }

    /** Stand-in only: what the user answers in the form (default true: consent given). */
    public static void setUserConsents(boolean consents) {
        userConsents = consents;
    }

    /** Stand-in only: makes requestConsentInfoUpdate fail with this error; null lets it succeed. */
    public static void setRequestFailure(FormError error) {
        requestFailure = error;
    }

    /** Stand-in only: how many consent forms were shown. */
    public static synchronized int getFormsShown() {
        return formsShown;
    }

    /** Stand-in only: back to the defaults, with no consent known. */
    public static synchronized void reset() {
        formRequired = true;
        userConsents = true;
        requestFailure = null;
        consentInformation = null;
        formsShown = 0;
    }
}
