/*
 * Builds the Cast API client: buildClient casts the options object to Api.ApiOptions.c_2 and
 * returns a new CastApiClient made from the context, looper, client settings and both connection
 * listeners.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import castinternal.CastApiClient;

import common.ClientSettings;

final class zzab extends Api.AbstractClientBuilder {
    public zzab() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        Api.ApiOptions.c_2 options = (Api.ApiOptions.c_2)obj;
        // Only these five arguments reach CastApiClient; the options object does not.
        return new CastApiClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
