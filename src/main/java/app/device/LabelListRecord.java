/*
 * Declares descriptors only: a string, code 11, at field id 1 and a list, code 15, at field id 0.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldDesc;

public final class LabelListRecord implements Serializable {
    public static final FieldDesc LABEL_DESC = new FieldDesc((byte) 11, (short) 1);
    public static final FieldDesc ITEMS_DESC = new FieldDesc((byte) 15, (short) 0);
}
