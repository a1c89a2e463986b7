/*
 * Holds the extra info of a Device as plain public fields, with a copy constructor and value
 * equality. Device fills and reads the fields directly, using the TField constants for each
 * field's Thrift id and type (11 is Thrift's string type, 12 a struct). equals and hashCode both
 * reduce to the same seven fields, so the two agree.
 */
package app.device;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;

/**
 * Field 4 of Device, read and written inline there: six optional strings and an optional
 * ExInfoProps.
 */
public final class ExInfo implements Serializable {
    public static final TField FIRST_VALUE_FIELD = new TField("", (byte) 11, (short) 1);
    public static final TField SECOND_VALUE_FIELD = new TField("", (byte) 11, (short) 2);
    public static final TField THIRD_VALUE_FIELD = new TField("", (byte) 11, (short) 3);
    public static final TField FOURTH_VALUE_FIELD = new TField("", (byte) 11, (short) 4);
    public static final TField FIFTH_VALUE_FIELD = new TField("", (byte) 11, (short) 5);
    public static final TField SIXTH_VALUE_FIELD = new TField("", (byte) 11, (short) 6);
    public static final TField PROPERTIES_FIELD = new TField("", (byte) 12, (short) 7);
    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;
    public String fifthValue;
    public String sixthValue;
    public ExInfoProps properties;

    public ExInfo() {
    }

    /**
     * The strings are shared, which is harmless because strings are immutable. properties gets its
     * own ExInfoProps through that class's copy constructor, so changing the copy's map leaves the
     * source alone. A null source throws NullPointerException.
     */
    public ExInfo(ExInfo exInfo) {
        this.firstValue = exInfo.firstValue;
        this.secondValue = exInfo.secondValue;
        this.thirdValue = exInfo.thirdValue;
        this.fourthValue = exInfo.fourthValue;
        this.fifthValue = exInfo.fifthValue;
        this.sixthValue = exInfo.sixthValue;
        if (exInfo.properties != null) {
            this.properties = new ExInfoProps(exInfo.properties);
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Each string compares null-safely: two nulls match, but a null and a non-null do not. For
     * properties, ExInfoProps.isEqualTo returns false on a null argument, so the ternary handles a
     * null on this side first.
     */
    public final boolean isEqualTo(ExInfo exInfo) {
        if (exInfo == null) {
            return false;
        }
        return same(this.firstValue, exInfo.firstValue) && same(this.secondValue, exInfo.secondValue)
                && same(this.thirdValue, exInfo.thirdValue) && same(this.fourthValue, exInfo.fourthValue)
                && same(this.fifthValue, exInfo.fifthValue) && same(this.sixthValue, exInfo.sixthValue)
                && (this.properties == null ? exInfo.properties == null : this.properties.isEqualTo(exInfo.properties));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExInfo && isEqualTo((ExInfo) obj);
    }

    @Override
    public int hashCode() {
        // Appends the same seven fields that isEqualTo compares. properties contributes its own
        // hashCode, which covers number and entries, so equal records hash alike.
        return new HashCodeBuilder().append(this.firstValue).append(this.secondValue).append(this.thirdValue)
                .append(this.fourthValue).append(this.fifthValue).append(this.sixthValue).append(this.properties)
                .toHashCode();
    }
}
