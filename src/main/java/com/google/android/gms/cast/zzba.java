/*
 * Remote operation that keeps its owner and two strings. On accept it hands the strings to
 * owner.zzJ, after a null first argument, together with the client and the result source.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import calls.RemoteOperation;

import tasks.ResultSource;

public final class zzba
implements RemoteOperation {
    public final zzbt zza;
    public final String zzb;
    public final String zzc;

    /**
     * The second parameter is not stored; only the third and fourth become zzb and zzc.
     */
    public zzba(zzbt owner, String unused, String first, String second) {
        this.zza = owner;
        this.zzb = first;
        this.zzc = second;
    }

    @Override
    public final void accept(Object object, Object object2) throws RemoteException {
        this.zza.zzJ(null, this.zzb, this.zzc, (com.google.android.gms.cast.internal.zzx)object, (ResultSource)object2);
    }
}
