/*
 * Stand-in for the Cast framework's CastContext: not the real SDK. The shared entry point: it
 * reads the app's CastOptions from the OptionsProvider the manifest names
 * (com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME) and keeps the one
 * SessionManager, which launches the options' receiver app on the devices of selected routes.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouter;

public class CastContext {

    private static final String OPTIONS_PROVIDER = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext instance;

    private final CastOptions castOptions;
    private final SessionManager sessionManager;

    private CastContext(Context context, CastOptions castOptions) {
        this.castOptions = castOptions;
        this.sessionManager = new SessionManager(MediaRouter.getInstance(context), castOptions.getReceiverApplicationId());
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            try {
                Bundle metaData = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String providerName = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER);
                if (providerName == null) {
                    throw new IllegalStateException("The manifest names no " + OPTIONS_PROVIDER);
                }
                OptionsProvider provider = (OptionsProvider) Class.forName(providerName).newInstance();
                instance = new CastContext(app, provider.getCastOptions(app));
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read the Cast options", e);
            }
        }
        return instance;
    }

    /** Forgets the shared instance (a new process). */
    public static synchronized void reset() {
        instance = null;
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
