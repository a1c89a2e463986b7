/*
 * Parcelable pair of zzat values. Each field is compared with CastUtils.zze, the pair is hashed
 * with Arrays.hashCode, and both are written as nested parcelables under field ids 2 and 3 inside
 * one header block.
 */
package com.google.android.gms.cast;

import parcelio.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.CastUtils;

import java.util.Arrays;

import parcel.ParcelableBase;

public final class zzav
extends ParcelableBase {
    public static final Parcelable.Creator<zzav> CREATOR = new zzaw();
    private final zzat zza;
    private final zzat zzb;

    public zzav(zzat first, zzat second) {
        this.zza = first;
        this.zzb = second;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof zzav)) {
            return false;
        }
        zzav other = (zzav)object;
        // Both positions must match: first against first and second against second, so a swapped
        // pair is not equal unless its two members are.
        return CastUtils.zze(this.zza, other.zza) && CastUtils.zze(this.zzb, other.zzb);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode calls zzat.hashCode on each non-null member and uses 0 for a null one.
        return Arrays.hashCode(new Object[]{this.zza, this.zzb});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(20293, parcel);
        // The caller's flags are passed on to each nested write.
        ParcelWriter.writeParcelable(parcel, 2, this.zza, flags);
        ParcelWriter.writeParcelable(parcel, 3, this.zzb, flags);
        ParcelWriter.finishHeader(header, parcel);
    }
}
