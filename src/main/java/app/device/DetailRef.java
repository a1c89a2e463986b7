/*
 * Holds one descriptor, which pairs struct type code 12 with field id 1, and no data.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldDesc;

public final class DetailRef implements Serializable {
    public static final FieldDesc DETAIL_DESC = new FieldDesc((byte) 12, (short) 1);
}
