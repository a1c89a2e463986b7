/*
 * Declares two field headers that both use field id 1, one of struct type and one of string type.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldHeader;

public final class StructStringArgFields implements Serializable {

    public static final FieldHeader STRUCT_FIELD = new FieldHeader((byte) 12, (short) 1);
    public static final FieldHeader STRING_FIELD = new FieldHeader((byte) 11, (short) 1);

}
