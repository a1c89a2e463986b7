/*
 * Parcelable value holding three floats. They are compared field by field, hashed together and
 * written inside a header-framed block under field ids 2, 3 and 4. CREATOR is a zzau instance.
 */
package com.google.android.gms.cast;

import parcelio.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import parcel.ParcelableBase;

public final class zzat
extends ParcelableBase {
    public static final Parcelable.Creator<zzat> CREATOR = new zzau();
    private final float zza;
    private final float zzb;
    private final float zzc;

    public zzat(float first, float second, float third) {
        this.zza = first;
        this.zzb = second;
        this.zzc = third;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof zzat)) {
            return false;
        }
        zzat other = (zzat)object;
        // Compares with float ==, so 0.0f equals -0.0f and a NaN field never equals a NaN field of
        // another object.
        return this.zza == other.zza && this.zzb == other.zzb && this.zzc == other.zzc;
    }

    @Override
    public final int hashCode() {
        // Boxes the three floats and combines them with Arrays.hashCode, so the result depends on
        // their order as well as their values.
        return Arrays.hashCode(new Object[]{Float.valueOf(this.zza), Float.valueOf(this.zzb), Float.valueOf(this.zzc)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns the position that finishHeader needs to close the block, so every
        // field write has to happen between these two calls.
        int header = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeFloat(parcel, 2, this.zza);
        ParcelWriter.writeFloat(parcel, 3, this.zzb);
        ParcelWriter.writeFloat(parcel, 4, this.zzc);
        ParcelWriter.finishHeader(header, parcel);
    }
}
