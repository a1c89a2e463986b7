/*
 * Abstract typed field access over a stored sun.misc.Unsafe. Getters take (offset, object) and
 * putters take (object, offset, value), so subclasses and callers must keep that argument order.
 */
package app.cast.internal;

import sun.misc.Unsafe;

public abstract class UnsafeAccessor {
    public final Unsafe theUnsafe;

    public abstract double getDouble(long j, Object obj);

    public abstract float getFloat(long j, Object obj);

    public abstract boolean getBoolean(long j, Object obj);

    public abstract void putByte(Object obj, long j, byte b);

    public abstract void putDouble(Object obj, long j, double d);

    public abstract void putFloat(Object obj, long j, float f);

    public abstract void putBoolean(Object obj, long j, boolean z);

    public UnsafeAccessor(Unsafe unsafe) {
        this.theUnsafe = unsafe;
    }
}
