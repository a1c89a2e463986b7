package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads: not the real SDK; no ad server is asked and no ad is drawn but a
 * plain "Test ad" box. Loads succeed or fail as a run or test sets them here ({@link #setBannerError},
 * {@link #failNextInterstitialLoads}, {@link #setShowError}); the counters let it see what the app
 * asked for. Every callback is delivered on the main looper, as the SDK does.
 */
public final class MobileAds {
    private static boolean initialized;
    private static LoadAdError bannerError;
    private static int interstitialFailures;
    private static AdError showError;
    private static int bannerLoads;
    private static int interstitialLoads;
    private static int interstitialShows;

    private MobileAds() {
    }

    public static synchronized void initialize(Context context) {
        initialized = true;
    }

    /** Stand-in only: whether initialize was called. */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** Stand-in only: banner loads fail with this error; null lets them load (the default). */
    public static synchronized void setBannerError(LoadAdError error) {
        bannerError = error;
    }

    /** Stand-in only: the next count interstitial loads fail with "No fill."; later ones load. */
    public static synchronized void failNextInterstitialLoads(int count) {
        interstitialFailures = count;
    }

    /** Stand-in only: showing an interstitial fails with this error; null lets it show. */
    public static synchronized void setShowError(AdError error) {
        showError = error;
    }

    /** Stand-in only: how many banner loads the app asked for. */
    public static synchronized int getBannerLoadCount() {
        return bannerLoads;
    }

    /** Stand-in only: how many interstitial loads the app asked for. */
    public static synchronized int getInterstitialLoadCount() {
        return interstitialLoads;
    }

    /** Stand-in only: how many interstitials were shown (and dismissed). */
    public static synchronized int getInterstitialShowCount() {
        return interstitialShows;
    }

    /** Stand-in only: back to the defaults (everything loads and shows), counters at zero. */
    public static synchronized void reset() {
        initialized = false;
        bannerError = null;
        interstitialFailures = 0;
        showError = null;
        bannerLoads = 0;
        interstitialLoads = 0;
        interstitialShows = 0;
    }

    /** The outcome of one banner load: null when it loads. */
    static synchronized LoadAdError nextBannerLoad() {
        bannerLoads++;
        return bannerError;
    }

    /** The outcome of one interstitial load: null when it loads. */
    public static synchronized LoadAdError nextInterstitialLoad() {
        interstitialLoads++;
        if (interstitialFailures > 0) {
            interstitialFailures--;
            return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdError.DOMAIN);
        }
        return null;
    }

    /** The outcome of one show: null when it shows. */
    public static synchronized AdError nextShow() {
        if (showError == null) {
            interstitialShows++;
        }
        return showError;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
