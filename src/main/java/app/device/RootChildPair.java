/*
 * Declares two struct-type descriptors, code 12: the root at id 0 and the child at id 1.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldDesc;

public final class RootChildPair implements Serializable {
    public static final FieldDesc ROOT_DESC = new FieldDesc((byte) 12, (short) 0);
    public static final FieldDesc CHILD_DESC = new FieldDesc((byte) 12, (short) 1);
}
