/*
 * Declares a single list-type descriptor, code 15, with field id 0, and stores no data.
 */
package app.device;

import java.io.Serializable;

import protocol.FieldDesc;

public final class EntriesHolder implements Serializable {
    public static final FieldDesc ENTRIES_DESC = new FieldDesc((byte) 15, (short) 0);
}
