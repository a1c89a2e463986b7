/*
 * Client-side Binder proxy for IMediaRouterCallback: each method obtains a parcel from
 * RemoteStubProxy, writes its arguments in a fixed order and sends them under its own transaction
 * code. The base is built with the interface descriptor the receiving stub must match. The write
 * order and the codes form the contract with the remote side, so changing either breaks it.
 */
package app.cast.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MediaRouterCallbackProxy extends RemoteStubProxy implements IMediaRouterCallback {
    public MediaRouterCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.internal.IMediaRouterCallback");
    }

    /**
     * Route events write the string before the bundle, whatever the parameter order; the codes are
     * 1 added, 2 changed, 3 removed and 4 selected.
     */
    @Override
    public final void onRouteChanged(Bundle bundle,  String str) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        ParcelUtils.writeBundle(obtainParcel, bundle);
        transact(2, obtainParcel);
    }

    @Override
    public final void onRouteMessage( String str,  String str2,  Bundle bundle) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelUtils.writeBundle(obtainParcel, bundle);
        transact(8, obtainParcel);
    }

    @Override
    public final void onRouteAdded(Bundle bundle,  String str) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        ParcelUtils.writeBundle(obtainParcel, bundle);
        transact(1, obtainParcel);
    }

    @Override
    public final void onRouteSelected(Bundle bundle,  String str) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        ParcelUtils.writeBundle(obtainParcel, bundle);
        transact(4, obtainParcel);
    }

    @Override
    public final void onRouteVolumeChanged( String str, int i,  Bundle bundle) throws RemoteException {
        // Writes the string, then the bundle, then the int, which is not the parameter order; the
        // receiver must read in this order.
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        ParcelUtils.writeBundle(obtainParcel, bundle);
        obtainParcel.writeInt(i);
        transact(6, obtainParcel);
    }

    @Override
    public final void onRouteRemoved(Bundle bundle,  String str) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        ParcelUtils.writeBundle(obtainParcel, bundle);
        transact(3, obtainParcel);
    }

    @Override
    public final int getRouteCount() throws RemoteException {
        // Sends code 7 with an empty parcel, reads one int from the reply, then recycles the reply
        // before returning the int.
        Parcel transactForResult = transactForResult(7, obtainParcel());
        int readInt = transactForResult.readInt();
        transactForResult.recycle();
        return readInt;
    }
}
