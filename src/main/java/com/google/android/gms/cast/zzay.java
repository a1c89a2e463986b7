/*
 * Remote operation that takes the connected service client and a result source. It calls zzj on
 * the client's service with its owner's zza value, then calls zze on it, then completes the source
 * with a null result.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import calls.RemoteOperation;

import common.ServiceClient;

import tasks.ResultSource;

public final class zzay
implements RemoteOperation {
    public final zzbt zza;

    public zzay(zzbt owner) {
        this.zza = owner;
    }

    @Override
    public final void accept(Object object, Object object2) throws RemoteException {
        zzbt owner = this.zza;
        ServiceClient client = (com.google.android.gms.cast.internal.zzx)object;
        ResultSource resultSource = (ResultSource)object2;
        ((com.google.android.gms.cast.internal.zzag)client.getService()).zzj(owner.zza);
        ((com.google.android.gms.cast.internal.zzag)client.getService()).zze();
        // Reached only if neither service call throws; a RemoteException propagates and leaves the
        // source unset.
        resultSource.setResult(null);
    }
}
