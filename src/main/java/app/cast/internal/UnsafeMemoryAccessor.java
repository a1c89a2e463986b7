/*
 * Reads and writes primitive fields through sun.misc.Unsafe at an object plus an offset. Doubles
 * and floats travel as their long and int bit patterns. Booleans and bytes go through MemoryUtil,
 * using the 64 or 32 routine as MemoryUtil.isSupported selects.
 */
package app.cast.internal;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessor {

    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double getDouble(long offset, Object target) {
        // Getters take the offset before the target, the reverse of the setters' order.
        return Double.longBitsToDouble(theUnsafe.getLong(target, offset));
    }

    @Override
    public final float getFloat(long offset, Object target) {
        return Float.intBitsToFloat(theUnsafe.getInt(target, offset));
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        if (MemoryUtil.isSupported) {
            // true is stored as byte 1 and false as 0.
            MemoryUtil.putByte64(target, offset, value ? (byte) 1 : 0);
            return;
        }
        MemoryUtil.putByte32(target, offset, value ? (byte) 1 : 0);
    }

    @Override
    public final void putByte(Object target, long offset, byte by) {
        if (MemoryUtil.isSupported) {
            MemoryUtil.putByte64(target, offset, by);
            return;
        }
        MemoryUtil.putByte32(target, offset, by);
    }

    @Override
    public final void putDouble(Object target, long offset, double d) {
        // For example, 1.0 is stored as the long bits 0x3FF0000000000000.
        long l = Double.doubleToLongBits(d);
        theUnsafe.putLong(target, offset, l);
    }

    @Override
    public final void putFloat(Object target, long offset, float f) {
        int n = Float.floatToIntBits(f);
        theUnsafe.putInt(target, offset, n);
    }

    @Override
    public final boolean getBoolean(long offset, Object target) {
        if (MemoryUtil.isSupported) {
            return MemoryUtil.getBoolean64(offset, target);
        }
        return MemoryUtil.getBoolean32(offset, target);
    }
}
