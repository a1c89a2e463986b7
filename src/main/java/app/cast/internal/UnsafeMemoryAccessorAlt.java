/*
 * Performs the same Unsafe-based primitive reads and writes as UnsafeMemoryAccessor, computed the
 * same way. Floating-point values move as bit patterns, and booleans and bytes use MemoryUtil's 64
 * or 32 routines, chosen by MemoryUtil.isSupported.
 */
package app.cast.internal;

import sun.misc.Unsafe;

/**
 * Variant of {@link UnsafeMemoryAccessor}.
 */
public final class UnsafeMemoryAccessorAlt extends UnsafeAccessor {

    public UnsafeMemoryAccessorAlt(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double getDouble(long offset, Object obj) {
        return Double.longBitsToDouble(theUnsafe.getLong(obj, offset));
    }

    @Override
    public final float getFloat(long offset, Object obj) {
        return Float.intBitsToFloat(theUnsafe.getInt(obj, offset));
    }

    @Override
    public final void putBoolean(Object obj, long offset, boolean value) {
        // A boolean is written as a single byte, 1 or 0, and is read back through the getBoolean
        // routine selected by the same flag.
        if (MemoryUtil.isSupported) {
            MemoryUtil.putByte64(obj, offset, value ? (byte) 1 : (byte) 0);
        } else {
            MemoryUtil.putByte32(obj, offset, value ? (byte) 1 : (byte) 0);
        }
    }

    @Override
    public final void putByte(Object obj, long offset, byte b) {
        if (MemoryUtil.isSupported) {
            MemoryUtil.putByte64(obj, offset, b);
        } else {
            MemoryUtil.putByte32(obj, offset, b);
        }
    }

    @Override
    public final void putDouble(Object obj, long offset, double d) {
        theUnsafe.putLong(obj, offset, Double.doubleToLongBits(d));
    }

    @Override
    public final void putFloat(Object obj, long offset, float f) {
        // floatToIntBits turns, for example, 1.0f into 0x3F800000 before the int store.
        theUnsafe.putInt(obj, offset, Float.floatToIntBits(f));
    }

    @Override
    public final boolean getBoolean(long offset, Object obj) {
        if (MemoryUtil.isSupported) {
            return MemoryUtil.getBoolean64(offset, obj);
        }
        return MemoryUtil.getBoolean32(offset, obj);
    }
}
