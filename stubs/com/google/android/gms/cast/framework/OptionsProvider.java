/*
 * Stand-in for the Cast framework's OptionsProvider: not the real SDK. The app's class that gives
 * the Cast options; the manifest names it.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {

    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
