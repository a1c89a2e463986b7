/*
 * Holds one shared th.c_2 constant, built once from the byte 2 and short 0.
 */
package app.device;

import java.io.Serializable;

public final class BoolFieldDesc implements Serializable
{
    public static final th.c_2 BOOL_DESC;
    
    static {
        BOOL_DESC = new th.c_2((byte)2, (short)0);
    }
}
