package app.cast.internal;

import libcore.io.Memory;

public final class MemoryHelper {
    public static final int ZERO;

    static {
        ZERO = 0;
        // References libcore's Memory class when this class is initialized.
        Class<Memory> memoryClass = Memory.class;
    }
}
