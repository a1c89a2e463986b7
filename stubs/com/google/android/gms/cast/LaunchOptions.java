/*
 * Stand-in for the Cast SDK's LaunchOptions: not the real SDK. How the receiver app is launched.
 */
package com.google.android.gms.cast;

public class LaunchOptions {

    private boolean androidReceiverCompatible;

    public boolean getAndroidReceiverCompatible() {
        return androidReceiverCompatible;
    }

    public static class Builder {
        private final LaunchOptions options = new LaunchOptions();

        public Builder setAndroidReceiverCompatible(boolean compatible) {
            options.androidReceiverCompatible = compatible;
            return this;
        }

        public LaunchOptions build() {
            return options;
        }
    }
}
