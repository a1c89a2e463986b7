/*
 * Declares descriptors only: a struct, code 12, and a list, code 15, both at field id 0.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldDesc;

public final class MetaTagsRecord implements Serializable {
    public static final FieldDesc META_DESC = new FieldDesc((byte) 12, (short) 0);
    public static final FieldDesc TAGS_DESC = new FieldDesc((byte) 15, (short) 0);
}
