package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' request: not the real SDK; the app builds it with no options. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
