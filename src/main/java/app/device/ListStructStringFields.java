/*
 * Declares three field headers: a list with field id 1, a struct with field id 0 used by
 * registerService's reply, and a string with field id 1.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldHeader;

public final class ListStructStringFields implements Serializable {

    public static final FieldHeader LIST_FIELD = new FieldHeader((byte) 15, (short) 1);
    public static final FieldHeader STRUCT_FIELD = new FieldHeader((byte) 12, (short) 0);
    public static final FieldHeader STRING_FIELD = new FieldHeader((byte) 11, (short) 1);
}
