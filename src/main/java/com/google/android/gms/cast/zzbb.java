/*
 * Stateless remote operation, shared through the single instance zza, that calls zzl on the
 * connected client's service and then completes the result source with null.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import calls.RemoteOperation;

import common.ServiceClient;

import tasks.ResultSource;

public final class zzbb
implements RemoteOperation {
    public static final zzbb zza = new zzbb();

    private zzbb() {
    }

    @Override
    public final void accept(Object object, Object object2) throws RemoteException {
        ServiceClient client = (com.google.android.gms.cast.internal.zzx)object;
        ResultSource resultSource = (ResultSource)object2;
        int value = zzbt.zzf;
        ((com.google.android.gms.cast.internal.zzag)client.getService()).zzl();
        // Set only after zzl returns; a RemoteException skips it.
        resultSource.setResult(null);
    }
}
