/*
 * Declares two field headers of string type (code 11), both with field id 1.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldHeader;

public final class TwoStringFields implements Serializable {

    public static final FieldHeader FIRST_STRING_FIELD = new FieldHeader((byte) 11, (short) 1);
    public static final FieldHeader SECOND_STRING_FIELD = new FieldHeader((byte) 11, (short) 1);

}
