/*
 * Declares two constant field headers that both use field id 1, one bool-typed (code 2) and one
 * string-typed (code 11).
 */
package app.device;

import java.io.Serializable;

import protocol.FieldHeader;

public final class BoolStringArgFields implements Serializable {

    public static final FieldHeader BOOL_FIELD = new FieldHeader((byte) 2, (short) 1);
    public static final FieldHeader STRING_FIELD = new FieldHeader((byte) 11, (short) 1);

}
