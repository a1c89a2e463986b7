/*
 * Remote operation that keeps its owner and two strings. On accept it passes them to owner.zzG
 * with a null third argument, the client and the result source.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import calls.RemoteOperation;

import tasks.ResultSource;

public final class zzbg
implements RemoteOperation {
    public final zzbt zza;
    public final String zzc;
    public final String zzb;

    public zzbg(zzbt owner, String first, String second, zzbu unused) {
        this.zza = owner;
        // first goes into zzb and second into zzc, and accept passes zzb first, so zzG receives
        // them in constructor order.
        this.zzb = first;
        this.zzc = second;
    }

    @Override
    public final void accept(Object object, Object object2) throws RemoteException {
        this.zza.zzG(this.zzb, this.zzc, null, (com.google.android.gms.cast.internal.zzx)object, (ResultSource)object2);
    }
}
