package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' full-screen callback: not the real SDK; the events of showing an
 * interstitial.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
