/*
 * Builds the internal Cast service client zzx. buildClient requires a non-null Cast.CastOptions
 * and passes four of its fields, along with the context, looper, settings and connection
 * listeners, to the zzx constructor.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.Checks;
import common.ClientSettings;

final class zzbk extends Api.AbstractClientBuilder {
    public zzbk() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object object, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // An object of another type throws ClassCastException here, before the null check runs.
        Cast.CastOptions options = (Cast.CastOptions)object;
        // Null options fail here with this message instead of failing later when the fields are
        // read.
        Checks.checkNotNull(options, "Setting the API options is required.");
        return new com.google.android.gms.cast.internal.zzx(context, looper, clientSettings, options.zza, options.zzd, options.zzc, options.zze, connectionCallbacks, connectionFailedListener);
    }
}
