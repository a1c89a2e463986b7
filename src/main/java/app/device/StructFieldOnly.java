/*
 * Declares one field header of struct type (code 12) with field id 1.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldHeader;

public final class StructFieldOnly implements Serializable {

    public static final FieldHeader STRUCT_FIELD = new FieldHeader((byte) 12, (short) 1);

}
