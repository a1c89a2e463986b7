/*
 * Binder IInterface with five factory calls. Each takes some mix of handles, references, options,
 * strings or listeners and returns a Cast framework object. Every call declares RemoteException
 * because the calls go across process boundaries.
 */
package app.cast.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.dynamic.ObjectHandle;
import app.dynamic.ObjectReference;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.internal.zzi;
import com.google.android.gms.cast.framework.media.internal.zzk;
import com.google.android.gms.cast.framework.zzac;
import com.google.android.gms.cast.framework.zzaj;
import com.google.android.gms.cast.framework.zzam;
import com.google.android.gms.cast.framework.zzau;
import com.google.android.gms.cast.framework.zzw;
import com.google.android.gms.cast.framework.zzz;

import java.util.Map;

public interface ICastFrameworkService
        extends IInterface  {

    zzaj createSession(ObjectHandle handle, ObjectReference first, ObjectReference second) throws RemoteException;

    zzam createMediaChannel(String first, String second, zzau listener) throws RemoteException;

    zzi createImageFetcher(ObjectHandle handle, zzk callback, int first, int second) throws RemoteException;

    /**
     * This is the one call that takes CastOptions together with a reference instead of a handle.
     */
    zzac createCastContext(CastOptions options, ObjectReference reference, zzw listener) throws RemoteException;

    /**
     * This is the only call that takes an ICastListener and a Map, and it also takes the
     * CastOptions and a handle.
     */
    zzz createSessionManager(ObjectHandle handle, CastOptions options, ICastListener listener, Map map) throws RemoteException;
}
