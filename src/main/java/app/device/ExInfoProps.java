/*
 * Carries ExInfo's properties with a copy constructor and value semantics. isSet records whether
 * number is present, but equality and hashing look only at number and entries, so two instances
 * that differ only in that flag are equal.
 */
package app.device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;

/**
 * Field 7 of ExInfo, read and written inline by Device: an optional i16 (presence in isSet[0])
 * and an optional string map.
 */
public final class ExInfoProps implements Serializable {
    public static final TField NUMBER_FIELD = new TField("", (byte) 6, (short) 1);
    public static final TField ENTRIES_FIELD = new TField("", (byte) 13, (short) 2);
    public short number;
    public boolean[] isSet;
    public Map<String, String> entries;

    public ExInfoProps() {
        this.isSet = new boolean[1];
    }

    /**
     * Copies the flag and the number, and puts entries in a fresh HashMap so the copy's map can
     * change on its own. The keys and values themselves are shared strings.
     */
    public ExInfoProps(ExInfoProps props) {
        this.isSet = new boolean[1];
        System.arraycopy(props.isSet, 0, this.isSet, 0, props.isSet.length);
        this.number = props.number;
        if (props.entries != null) {
            this.entries = new HashMap<String, String>(props.entries);
        }
    }

    public final boolean isEqualTo(ExInfoProps props) {
        if (props == null) {
            return false;
        }
        // number is always written, so it is always compared.
        if (this.number != props.number) {
            return false;
        }
        // A null map equals only another null map, so an empty map and a null map do not match.
        return this.entries == null ? props.entries == null : this.entries.equals(props.entries);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExInfoProps && isEqualTo((ExInfoProps) obj);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.number).append(this.entries).toHashCode();
    }
}
