/*
 * Stateless remote operation, shared through the single instance zza, that calls zzq on the
 * connected client's service and then completes the result source with Boolean.TRUE.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import calls.RemoteOperation;

import common.ServiceClient;

import tasks.ResultSource;

public final class zzbe
implements RemoteOperation {
    public static final zzbe zza = new zzbe();

    private zzbe() {
    }

    @Override
    public final void accept(Object object, Object object2) throws RemoteException {
        ServiceClient client = (com.google.android.gms.cast.internal.zzx)object;
        ResultSource resultSource = (ResultSource)object2;
        int value = zzbt.zzf;
        ((com.google.android.gms.cast.internal.zzag)client.getService()).zzq();
        // The result is TRUE whenever zzq returns without throwing; nothing from the call itself
        // is read.
        resultSource.setResult(Boolean.TRUE);
    }
}
