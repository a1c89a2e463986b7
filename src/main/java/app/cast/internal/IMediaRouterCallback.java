/*
 * Binder interface for media route callbacks: route added, changed, removed and selected, volume
 * changes and messages, plus a route count query; each call may throw RemoteException because it
 * can cross processes.
 */
package app.cast.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMediaRouterCallback extends IInterface {
    int getRouteCount() throws RemoteException;

    void onRouteAdded(Bundle bundle, String str) throws RemoteException;

    void onRouteChanged(Bundle bundle, String str) throws RemoteException;

    void onRouteMessage( String str,  String str2,  Bundle bundle) throws RemoteException;

    void onRouteRemoved(Bundle bundle, String str) throws RemoteException;

    void onRouteSelected(Bundle bundle, String str) throws RemoteException;

    void onRouteVolumeChanged( String str, int i,  Bundle bundle) throws RemoteException;
}
