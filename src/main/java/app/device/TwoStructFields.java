/*
 * Declares two struct-typed field headers with field id 0; getConnectionInfo2 writes its reply
 * under the second.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldHeader;

public final class TwoStructFields implements Serializable {

    public static final FieldHeader FIRST_STRUCT_FIELD = new FieldHeader((byte) 12, (short) 0);
    public static final FieldHeader SECOND_STRUCT_FIELD = new FieldHeader((byte) 12, (short) 0);
}
