/*
 * Holds one Device route as public fields, with a copy constructor, value equality and a readable
 * toString. The two numbers are optional, so isSet travels with them. Copying keeps the flags, and
 * equals, hashCode and toString all consult them, so a number whose flag is clear plays no part.
 */
package app.device;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;

/**
 * One route of a Device (the map value under an explorer id such as "inet" or "cloud"). Device
 * reads and writes it inline with these constants: four optional strings, then two optional i32s
 * whose presence is kept in isSet.
 */
public final class Route implements Serializable {
    public static final TField FIRST_VALUE_FIELD = new TField("", (byte) 11, (short) 1);
    public static final TField SECOND_VALUE_FIELD = new TField("", (byte) 11, (short) 2);
    public static final TField THIRD_VALUE_FIELD = new TField("", (byte) 11, (short) 3);
    public static final TField FOURTH_VALUE_FIELD = new TField("", (byte) 11, (short) 4);
    public static final TField FIRST_NUMBER_FIELD = new TField("", (byte) 8, (short) 5);
    public static final TField SECOND_NUMBER_FIELD = new TField("", (byte) 8, (short) 6);
    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;
    public int firstNumber;
    public int secondNumber;
    // [0] firstNumber set, [1] secondNumber set
    public boolean[] isSet;

    public Route() {
        this.isSet = new boolean[2];
    }

    /**
     * isSet is a fresh array, so flipping a flag on the copy leaves the source unchanged. Every
     * other field is a primitive or a string.
     */
    public Route(Route route) {
        this.isSet = new boolean[2];
        System.arraycopy(route.isSet, 0, this.isSet, 0, route.isSet.length);
        this.firstValue = route.firstValue;
        this.secondValue = route.secondValue;
        this.thirdValue = route.thirdValue;
        this.fourthValue = route.fourthValue;
        this.firstNumber = route.firstNumber;
        this.secondNumber = route.secondNumber;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // Unset numbers are ignored, as Device does for extProtocolVersion.
    public final boolean isEqualTo(Route route) {
        if (route == null) {
            return false;
        }
        return same(this.firstValue, route.firstValue) && same(this.secondValue, route.secondValue)
                && same(this.thirdValue, route.thirdValue) && same(this.fourthValue, route.fourthValue)
                && this.isSet[0] == route.isSet[0] && (!this.isSet[0] || this.firstNumber == route.firstNumber)
                && this.isSet[1] == route.isSet[1] && (!this.isSet[1] || this.secondNumber == route.secondNumber);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Route && isEqualTo((Route) obj);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.firstValue).append(this.secondValue).append(this.thirdValue).append(this.fourthValue);
        // The flag is always appended, and the number only when its flag is set, exactly as
        // isEqualTo compares them. So the unset 3 and 7 from the example give the same hash, and
        // equal routes hash alike.
        builder.append(this.isSet[0]);
        if (this.isSet[0]) {
            builder.append(this.firstNumber);
        }
        builder.append(this.isSet[1]);
        if (this.isSet[1]) {
            builder.append(this.secondNumber);
        }
        return builder.toHashCode();
    }

    @Override
    public String toString() {
        // Unset numbers are left out. A route with only secondNumber 9 set therefore prints with a
        // trailing ", 9", exactly like one with only firstNumber 9 set.
        return "Route(" + this.firstValue + ", " + this.secondValue + ", " + this.thirdValue + ", " + this.fourthValue
                + (this.isSet[0] ? ", " + this.firstNumber : "") + (this.isSet[1] ? ", " + this.secondNumber : "") + ")";
    }
}
