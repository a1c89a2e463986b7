/*
 * Declares two struct-type descriptors, code 12, both at field id 0, and no data.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldDesc;

public final class ParentChildRefs implements Serializable {
    public static final FieldDesc PARENT_DESC = new FieldDesc((byte) 12, (short) 0);
    public static final FieldDesc CHILD_DESC = new FieldDesc((byte) 12, (short) 0);
}
