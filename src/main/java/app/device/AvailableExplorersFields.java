/*
 * Declares two constant field headers, both with field id 0: a struct-typed one (code 12) and a
 * list-typed one (code 15); getAvailableExplorers writes its reply under the list header.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldHeader;

public final class AvailableExplorersFields implements Serializable {

    public static final FieldHeader STRUCT_FIELD = new FieldHeader((byte) 12, (short) 0);
    public static final FieldHeader LIST_FIELD = new FieldHeader((byte) 15, (short) 0);

}
