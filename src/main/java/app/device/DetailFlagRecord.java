/*
 * Declares descriptors only, with no data or read method: a struct at id 1, a boolean at id 2 and
 * a list at id 0.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldDesc;

public final class DetailFlagRecord implements Serializable {
    public static final FieldDesc DETAIL_DESC = new FieldDesc((byte) 12, (short) 1);
    public static final FieldDesc ENABLED_DESC = new FieldDesc((byte) 2, (short) 2);
    public static final FieldDesc VALUES_DESC = new FieldDesc((byte) 15, (short) 0);
}
