/*
 * Remote-display callback stub in which every callback (mute, volume, session error, resume and
 * surface changes) throws UnsupportedOperationException, so any call made on it fails at once
 * instead of being handled.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;
import android.view.Surface;

import castinternal.RemoteDisplayCallbacksStub;

class zzaf
extends RemoteDisplayCallbacksStub {
    /**
     * The owner is not stored, so instances hold no reference to it.
     */
    public zzaf(zzae owner) {
    }

    @Override
    public void onMuteChanged(boolean muted) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSessionError() throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onVolumeChanged(int volume) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void resumeSession() throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSurface(int width, int height, Surface surface) throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
