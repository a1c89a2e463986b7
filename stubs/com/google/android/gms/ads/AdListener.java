package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' banner listener: not the real SDK; the two load outcomes. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
