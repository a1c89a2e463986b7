/*
 * Stand-in for the Cast framework's CastOptions: not the real SDK. Holds what the app's options
 * provider sets: the receiver app id, the launch options and the media options.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {

    private String receiverApplicationId;
    private LaunchOptions launchOptions;
    private CastMediaOptions castMediaOptions;

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public LaunchOptions getLaunchOptions() {
        return launchOptions;
    }

    public CastMediaOptions getCastMediaOptions() {
        return castMediaOptions;
    }

    public static class Builder {
        private final CastOptions options = new CastOptions();

        public Builder setReceiverApplicationId(String id) {
            options.receiverApplicationId = id;
            return this;
        }

        public Builder setLaunchOptions(LaunchOptions launchOptions) {
            options.launchOptions = launchOptions;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            options.castMediaOptions = castMediaOptions;
            return this;
        }

        public CastOptions build() {
            return options;
        }
    }
}
