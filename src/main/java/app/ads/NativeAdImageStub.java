/*
 * Holds a native ad image's drawable, URI, scale, height and width, and serves them over Binder
 * under the INativeAdImage descriptor. asInterface turns a binder into a NativeAdImage, returning
 * the local object when queryLocalInterface finds one and otherwise wrapping the binder in a
 * NativeAdImageProxy. dispatchTransaction maps transaction codes 1 to 5 onto the getters.
 */
package app.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeAdImageStub extends BaseStub implements NativeAdImage {
    public final Drawable drawable;
    public final Uri uri;
    public final double scale;
    public final int height;
    public final int width;

    public NativeAdImageStub(Drawable drawable, Uri uri, double scale, int height, int width) {
        // The same descriptor string is what asInterface passes to queryLocalInterface.
        super("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
        this.drawable = drawable;
        this.uri = uri;
        this.scale = scale;
        this.height = height;
        this.width = width;
    }

    public static NativeAdImage asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
        return queryLocalInterface instanceof NativeAdImage ? (NativeAdImage) queryLocalInterface : new NativeAdImageProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException {
        switch (code) {
            case 1:
                wrapper.Wrapper image = this.getImage();
                // Writing the no-exception marker before the payload lets the reader check for an
                // error before reading the value; every case keeps this order.
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, image);
                break;
            case 2:
                Uri uri = this.getUri();
                reply.writeNoException();
                ParcelHelper.writeParcelable(reply, uri);
                break;
            case 3:
                double scale = this.getScale();
                reply.writeNoException();
                reply.writeDouble(scale);
                break;
            case 4:
                int height = this.getHeight();
                reply.writeNoException();
                reply.writeInt(height);
                break;
            case 5:
                int width = this.getWidth();
                reply.writeNoException();
                reply.writeInt(width);
                break;
            default:
                // Any code outside 1 to 5 returns false, reporting the transaction as unhandled.
                return false;
        }
        return true;
    }

    @Override
    public final wrapper.Wrapper getImage() throws RemoteException {
        // Each call wraps the drawable in a new ValueWrapper, which code 1 writes as a strong
        // interface.
        return new wrapper.ValueWrapper<>(this.drawable);
    }

    @Override
    public final double getScale() {
        return this.scale;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final Uri getUri() throws RemoteException {
        return this.uri;
    }
}
