/*
 * Declares two string-type descriptors, code 11, and both use field id 1. It holds no data.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldDesc;

public final class TextPair implements Serializable {
    public static final FieldDesc NAME_DESC = new FieldDesc((byte) 11, (short) 1);
    public static final FieldDesc VALUE_DESC = new FieldDesc((byte) 11, (short) 1);
}
