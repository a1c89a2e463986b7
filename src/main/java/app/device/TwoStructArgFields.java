/*
 * Declares two field headers of struct type (code 12), both with field id 1.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldHeader;

public final class TwoStructArgFields implements Serializable {

    public static final FieldHeader FIRST_STRUCT_FIELD = new FieldHeader((byte) 12, (short) 1);
    public static final FieldHeader SECOND_STRUCT_FIELD = new FieldHeader((byte) 12, (short) 1);
}
