package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' load error: not the real SDK; an AdError from a failed load. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
