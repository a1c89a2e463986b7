/*
 * Holds a record of plain strings, two ints, a nested struct (ExInfo with its own nested
 * ExInfoProps) and a map of Route structs, and moves it to and from an Apache Thrift TProtocol.
 * read walks field headers until the stop marker and fills each field whose id and type byte
 * match, parsing the nested structs inline; write emits the same fields in id order using the
 * *_FIELD constants. The two isSet flags are the only state besides the fields, and they decide
 * whether extProtocolVersion is written, printed, compared and hashed. isEqualTo and hashCode walk
 * the same fields in the same order, and the copy constructor builds new ExInfo and Route objects
 * so the copy does not share them.
 */
package app.device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * A null string, exInfo or routes means that field is absent. deviceType is always written,
 * compared and hashed, while extProtocolVersion only counts when isSet[1] is true.
 */
public final class Device implements Serializable {
    /**
     * read matches these numbers and type bytes as literals in its switch, so keep both in step.
     */
    public static final TField FRIENDLY_NAME_FIELD = new TField("", (byte) 11, (short) 1);
    /**
     * Type byte 11 is Thrift's string type, the same byte read checks for fields 1, 2 and 6 to 8.
     */
    public static final TField UUID_FIELD = new TField("", (byte) 11, (short) 2);
    /**
     * Type byte 8 is Thrift's 32-bit integer, used here and for extProtocolVersion.
     */
    public static final TField DEVICE_TYPE_FIELD = new TField("", (byte) 8, (short) 3);
    /**
     * Type byte 12 marks a nested struct, so the value is framed by its own struct begin, stop
     * marker and struct end.
     */
    public static final TField EX_INFO_FIELD = new TField("", (byte) 12, (short) 4);
    /**
     * Type byte 13 marks a map; write declares string keys and struct values for it.
     */
    public static final TField ROUTES_FIELD = new TField("", (byte) 13, (short) 5);
    public static final TField ACCOUNT_HINT_FIELD = new TField("", (byte) 11, (short) 6);
    public static final TField FAMILY_HINT_FIELD = new TField("", (byte) 11, (short) 7);
    public static final TField CDS_ID_FIELD = new TField("", (byte) 11, (short) 8);
    public static final TField EXT_PROTOCOL_VERSION_FIELD = new TField("", (byte) 8, (short) 9);
    /**
     * Field 6, written only when non-null.
     */
    public String accountHint;
    public String cdsId;
    /**
     * Field 3; read and setDeviceType also set isSet[0] when they assign it.
     */
    public int deviceType;
    /**
     * Field 9; a new instance holds 0 here with isSet[1] false, so it is neither written nor
     * printed.
     */
    public int extProtocolVersion;
    public String familyHint;
    public String friendlyName;
    // [0] deviceType set, [1] extProtocolVersion set
    public boolean[] isSet;
    /**
     * Field 4; its members, including the nested ExInfoProps, are parsed inside read rather than
     * by ExInfo itself.
     */
    public ExInfo exInfo;
    /**
     * Field 5, keyed by the string given to addRoute; each value carries four strings and two
     * flagged ints.
     */
    public Map<String, Route> routes;
    /**
     * Field 2, compared and hashed as a plain string.
     */
    public String uuid;

    /**
     * All references start null, so a fresh instance writes only field 3 with value 0 and prints
     * as "Device(friendlyName:null, uuid:null, deviceType:0)".
     */
    public Device() {
        // Both flags start false, so extProtocolVersion stays absent until read or
        // setExtProtocolVersion sets it.
        this.isSet = new boolean[2];
    }

    /**
     * Strings are shared. exInfo goes through the ExInfo copy constructor, and routes is rebuilt
     * as a new HashMap with each Route copied, so later changes to the source map do not reach the
     * copy.
     */
    public Device(Device other) {
        // A new array of its own, so setting a flag on the copy later does not change the source's
        // flags.
        this.isSet = new boolean[2];
        // Assumes the source array is no longer than two, as both constructors make it.
        System.arraycopy(other.isSet, 0, this.isSet, 0, other.isSet.length);
        // The guards only skip assigning null over a field that is already null; each string is
        // copied as a reference.
        if (other.friendlyName != null) {
            this.friendlyName = other.friendlyName;
        }
        if (other.uuid != null) {
            this.uuid = other.uuid;
        }
        // Copied as a raw int; whether it counts as present travels with the isSet flags copied
        // above.
        this.deviceType = other.deviceType;
        if (other.exInfo != null) {
            this.exInfo = new ExInfo(other.exInfo);
        }
        if (other.routes != null) {
            // Keys are reused while each value passes through the Route copy constructor; a source
            // map with two entries gives a new map with two new Route objects under the same keys.
            HashMap routesCopy = new HashMap();
            Iterator routeEntries = other.routes.entrySet().iterator();
            while (routeEntries.hasNext()) {
                Entry entry = (Entry) routeEntries.next();
                String key = (String) entry.getKey();
                Route route = (Route) entry.getValue();
                routesCopy.put(key, new Route(route));
            }
            this.routes = routesCopy;
        }
        if (other.accountHint != null) {
            this.accountHint = other.accountHint;
        }
        if (other.familyHint != null) {
            this.familyHint = other.familyHint;
        }
        if (other.cdsId != null) {
            this.cdsId = other.cdsId;
        }
        // Copied even when isSet[1] is false; the copied flag keeps it out of write, equals,
        // hashCode and toString in that case.
        this.extProtocolVersion = other.extProtocolVersion;
    }

    /**
     * A null map counts as 0 routes.
     */
    public final int getRoutesSize() {
        // Read once into a local so the null check and size() look at the same map.
        Map<String, Route> routes = this.routes;
        return routes == null ? 0 : routes.size();
    }

    /**
     * The route comes first and its key second. The map is created on first use, and an existing
     * key has its route replaced.
     */
    public final void addRoute(Route route, String explorerId) {
        // Creating the map only here keeps routes null for a Device that never gets a route, so
        // write omits field 5 rather than sending an empty map.
        if (this.routes == null) {
            this.routes = new HashMap();
        }
        // Adding two routes under the same key "a" leaves getRoutesSize() at 1, holding the second
        // route.
        this.routes.put(explorerId, route);
    }

    // Unknown field ids and unexpected field types are skipped; nested structs are read inline.
    public final void read(TProtocol protocol) throws TException {
        // Only fields present in the input are assigned. Fields and isSet flags from before the
        // call are kept when their field is missing.
        protocol.readStructBegin();
        // Each pass reads one field header; the loop ends when the header's type is 0, the stop
        // marker.
        while (true) {
            TField field = protocol.readFieldBegin();
            byte type = field.type;
            if (type == 0) {
                break;
            }
            // Case numbers match the short values in the *_FIELD constants above.
            switch (field.id) {
                // Field 1 is taken only as a string; the same id with another type is skipped so
                // the stream stays aligned.
                case 1:
                    if (type == 11) {
                        this.friendlyName = protocol.readString();
                        break;
                    }
                    // skip consumes a value of the mismatched type, so the next readFieldBegin
                    // lands on a field header rather than inside a value.
                    TProtocolUtil.skip(protocol, type);
                    break;
                case 2:
                    if (type == 11) {
                        this.uuid = protocol.readString();
                        break;
                    }
                    TProtocolUtil.skip(protocol, type);
                    break;
                case 3:
                    if (type == 8) {
                        // Reading field 3 marks deviceType present, as setDeviceType does.
                        this.deviceType = protocol.readI32();
                        this.isSet[0] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, type);
                    break;
                case 4:
                    if (type == 12) {
                        // ExInfo is filled here directly rather than through a read of its own, so
                        // cases 1 to 7 must match the ExInfo constants used in write.
                        this.exInfo = new ExInfo();
                        // Alias for the object just stored in this.exInfo; if field 4 appears
                        // twice, the second occurrence replaces the first with a new ExInfo.
                        ExInfo localExInfo = this.exInfo;
                        protocol.readStructBegin();
                        // Same loop shape as the outer one, ending at the nested struct's own stop
                        // marker.
                        while (true) {
                            TField exInfoField = protocol.readFieldBegin();
                            byte exInfoFieldType = exInfoField.type;
                            if (exInfoFieldType == 0) {
                                break;
                            }
                            switch (exInfoField.id) {
                                case 1:
                                    if (exInfoFieldType == 11) {
                                        // Strings 1 to 6 of ExInfo each accept only type 11 and
                                        // skip anything else.
                                        localExInfo.firstValue = protocol.readString();
                                        break;
                                    }
                                    TProtocolUtil.skip(protocol, exInfoFieldType);
                                    break;
                                case 2:
                                    if (exInfoFieldType == 11) {
                                        localExInfo.secondValue = protocol.readString();
                                        break;
                                    }
                                    TProtocolUtil.skip(protocol, exInfoFieldType);
                                    break;
                                case 3:
                                    if (exInfoFieldType == 11) {
                                        localExInfo.thirdValue = protocol.readString();
                                        break;
                                    }
                                    TProtocolUtil.skip(protocol, exInfoFieldType);
                                    break;
                                case 4:
                                    if (exInfoFieldType == 11) {
                                        localExInfo.fourthValue = protocol.readString();
                                        break;
                                    }
                                    TProtocolUtil.skip(protocol, exInfoFieldType);
                                    break;
                                case 5:
                                    if (exInfoFieldType == 11) {
                                        localExInfo.fifthValue = protocol.readString();
                                        break;
                                    }
                                    TProtocolUtil.skip(protocol, exInfoFieldType);
                                    break;
                                case 6:
                                    if (exInfoFieldType == 11) {
                                        localExInfo.sixthValue = protocol.readString();
                                        break;
                                    }
                                    TProtocolUtil.skip(protocol, exInfoFieldType);
                                    break;
                                case 7:
                                    if (exInfoFieldType == 12) {
                                        // ExInfoProps is read inline the same way. Case 1 takes
                                        // type 6 and sets isSet[0], and case 2 takes a map of
                                        // strings.
                                        localExInfo.properties = new ExInfoProps();
                                        // Alias for the new ExInfoProps, which replaces any
                                        // earlier one if field 7 repeats.
                                        ExInfoProps exInfoProps = localExInfo.properties;
                                        protocol.readStructBegin();
                                        // Third level of the same loop, ending at ExInfoProps' own
                                        // stop marker.
                                        while (true) {
                                            TField propsField = protocol.readFieldBegin();
                                            byte propsFieldType = propsField.type;
                                            if (propsFieldType == 0) {
                                                break;
                                            }
                                            switch (propsField.id) {
                                                case 1:
                                                    if (propsFieldType == 6) {
                                                        // readI16 matches type byte 6, Thrift's 16-bit
                                                        // integer.
                                                        exInfoProps.number = protocol.readI16();
                                                        exInfoProps.isSet[0] = true;
                                                        break;
                                                    }
                                                    TProtocolUtil.skip(protocol, propsFieldType);
                                                    break;
                                                case 2:
                                                    if (propsFieldType == 13) {
                                                        // readMapBegin gives the entry count that drives the
                                                        // loop below; each entry is read as a string key and
                                                        // a string value.
                                                        TMap map = protocol.readMapBegin();
                                                        // Capacity is twice the count, and a repeated key
                                                        // keeps its last value.
                                                        exInfoProps.entries = new HashMap(map.size * 2);
                                                        for (int i = 0; i < map.size; i++) {
                                                            String key = protocol.readString();
                                                            String value = protocol.readString();
                                                            exInfoProps.entries.put(key, value);
                                                        }
                                                        // The map is closed before the enclosing field is
                                                        // ended below.
                                                        protocol.readMapEnd();
                                                        break;
                                                    }
                                                    TProtocolUtil.skip(protocol, propsFieldType);
                                                    break;
                                                default:
                                                    TProtocolUtil.skip(protocol, propsFieldType);
                                                    break;
                                            }
                                            // readFieldEnd follows every field, whether read or
                                            // skipped, so begin and end calls stay paired.
                                            protocol.readFieldEnd();
                                        }
                                        // Closes ExInfoProps after its stop marker, before leaving
                                        // case 7.
                                        protocol.readStructEnd();
                                        break;
                                    }
                                    TProtocolUtil.skip(protocol, exInfoFieldType);
                                    break;
                                default:
                                    TProtocolUtil.skip(protocol, exInfoFieldType);
                                    break;
                            }
                            // Ends each ExInfo field after its switch case, read or skipped.
                            protocol.readFieldEnd();
                        }
                        // Closes the ExInfo struct after its stop marker.
                        protocol.readStructEnd();
                        break;
                    }
                    TProtocolUtil.skip(protocol, type);
                    break;
                case 5:
                    if (type == 13) {
                        // A count of 0 still creates an empty map, so routes becomes non-null and
                        // a later write sends field 5 as an empty map.
                        TMap routesMap = protocol.readMapBegin();
                        // Each map value is a Route read inline, and cases 1 to 6 must match the
                        // Route constants used in write.
                        this.routes = new HashMap(routesMap.size * 2);
                        for (int routeIndex = 0; routeIndex < routesMap.size; routeIndex++) {
                            String key = protocol.readString();
                            // A new Route for each entry, so values from one entry never carry
                            // over to the next.
                            Route localRoute = new Route();
                            protocol.readStructBegin();
                            while (true) {
                                TField routeField = protocol.readFieldBegin();
                                byte routeFieldType = routeField.type;
                                if (routeFieldType == 0) {
                                    // Closing the struct, storing the route and leaving happen
                                    // only on the stop marker; the break below leaves the while
                                    // loop, since it is not inside the switch.
                                    protocol.readStructEnd();
                                    // A route is stored only after its own loop ends, so a
                                    // repeated key keeps the last route read.
                                    this.routes.put(key, localRoute);
                                    break;
                                } else {
                                    switch (routeField.id) {
                                        case 1:
                                            if (routeFieldType == 11) {
                                                // Route strings 1 to 4 each accept only type 11 and
                                                // skip anything else.
                                                localRoute.firstValue = protocol.readString();
                                                break;
                                            }
                                            TProtocolUtil.skip(protocol, routeFieldType);
                                            break;
                                        case 2:
                                            if (routeFieldType == 11) {
                                                localRoute.secondValue = protocol.readString();
                                                break;
                                            }
                                            TProtocolUtil.skip(protocol, routeFieldType);
                                            break;
                                        case 3:
                                            if (routeFieldType == 11) {
                                                localRoute.thirdValue = protocol.readString();
                                                break;
                                            }
                                            TProtocolUtil.skip(protocol, routeFieldType);
                                            break;
                                        case 4:
                                            if (routeFieldType == 11) {
                                                localRoute.fourthValue = protocol.readString();
                                                break;
                                            }
                                            TProtocolUtil.skip(protocol, routeFieldType);
                                            break;
                                        case 5:
                                            if (routeFieldType == 8) {
                                                // The flags let write tell an unset number apart
                                                // from 0.
                                                localRoute.firstNumber = protocol.readI32();
                                                localRoute.isSet[0] = true;
                                                break;
                                            }
                                            TProtocolUtil.skip(protocol, routeFieldType);
                                            break;
                                        case 6:
                                            if (routeFieldType == 8) {
                                                localRoute.secondNumber = protocol.readI32();
                                                localRoute.isSet[1] = true;
                                                break;
                                            }
                                            TProtocolUtil.skip(protocol, routeFieldType);
                                            break;
                                        default:
                                            TProtocolUtil.skip(protocol, routeFieldType);
                                            break;
                                    }
                                    // Ends each non-stop route field after its switch case.
                                    protocol.readFieldEnd();
                                }
                            }
                        }
                        // Reached after the for loop has run routesMap.size times; a count of 2
                        // reads two keys and two route structs, each ending in its own stop
                        // marker.
                        protocol.readMapEnd();
                        break;
                    }
                    TProtocolUtil.skip(protocol, type);
                    break;
                case 6:
                    if (type == 11) {
                        // Fields 6 to 8 are plain strings, read only when the type byte is 11.
                        this.accountHint = protocol.readString();
                        break;
                    }
                    TProtocolUtil.skip(protocol, type);
                    break;
                case 7:
                    if (type == 11) {
                        this.familyHint = protocol.readString();
                        break;
                    }
                    TProtocolUtil.skip(protocol, type);
                    break;
                case 8:
                    if (type == 11) {
                        this.cdsId = protocol.readString();
                        break;
                    }
                    TProtocolUtil.skip(protocol, type);
                    break;
                case 9:
                    if (type == 8) {
                        // Setting isSet[1] here is what lets write, isEqualTo, hashCode and
                        // toString count the value.
                        this.extProtocolVersion = protocol.readI32();
                        this.isSet[1] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, type);
                    break;
                default:
                    // Ids outside 1 to 9 are skipped, so a stream with extra fields still parses
                    // and those values are dropped.
                    TProtocolUtil.skip(protocol, type);
                    break;
            }
            protocol.readFieldEnd();
        }
        // Closes the outer struct once the stop marker has ended the loop.
        protocol.readStructEnd();
    }

    /**
     * Sets isSet[0] just as read does for field 3.
     */
    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        // Without this flag nothing marks the value as assigned; direct assignment to deviceType
        // leaves isSet[0] as it was.
        this.isSet[0] = true;
    }

    @Override
    public boolean equals(Object other) {
        // Checked first, though the instanceof test below would also give false for null.
        if (other == null) {
            return false;
        }
        if (other instanceof Device) {
            // Any other type, including a subclass-free match on class, goes through isEqualTo for
            // the field-by-field test.
            return isEqualTo((Device) other);
        }
        return false;
    }

    /**
     * isSet[1] must be set for the value to be written, printed, compared or hashed. Assigning
     * extProtocolVersion directly leaves the flag as it was.
     */
    public final void setExtProtocolVersion(int extProtocolVersion) {
        this.extProtocolVersion = extProtocolVersion;
        this.isSet[1] = true;
    }

    /**
     * For each optional field, null and non-null are unequal and two nulls match.
     */
    public final boolean isEqualTo(Device other) {
        // A null argument is never equal, so isEqualTo(null) returns false rather than throwing.
        if (other == null) {
            return false;
        }
        boolean thisHasFriendlyName = this.friendlyName != null;
        boolean thatHasFriendlyName = other.friendlyName != null;
        // If either side has a value, both must have it and be equal; "a" against null returns
        // false, while null against null moves on to the next field.
        if ((thisHasFriendlyName || thatHasFriendlyName) && !(thisHasFriendlyName && thatHasFriendlyName && this.friendlyName.equals(other.friendlyName))) {
            return false;
        }
        boolean thisHasUuid = this.uuid != null;
        boolean thatHasUuid = other.uuid != null;
        if ((thisHasUuid || thatHasUuid) && !(thisHasUuid && thatHasUuid && this.uuid.equals(other.uuid))) {
            return false;
        }
        // deviceType is compared even if it was never set, so the 0 of a new instance equals an
        // explicit 0.
        if (this.deviceType != other.deviceType) {
            return false;
        }
        boolean thisHasExInfo = this.exInfo != null;
        boolean thatHasExInfo = other.exInfo != null;
        // ExInfo is compared through isEqualTo, and routes through Map.equals.
        if ((thisHasExInfo || thatHasExInfo) && !(thisHasExInfo && thatHasExInfo && this.exInfo.isEqualTo(other.exInfo))) {
            return false;
        }
        boolean thisHasRoutes = this.routes != null;
        boolean thatHasRoutes = other.routes != null;
        // Map.equals compares entry by entry, so this relies on Route.equals for the values.
        if ((thisHasRoutes || thatHasRoutes) && !(thisHasRoutes && thatHasRoutes && this.routes.equals(other.routes))) {
            return false;
        }
        boolean thisHasAccountHint = this.accountHint != null;
        boolean thatHasAccountHint = other.accountHint != null;
        if ((thisHasAccountHint || thatHasAccountHint) && !(thisHasAccountHint && thatHasAccountHint && this.accountHint.equals(other.accountHint))) {
            return false;
        }
        boolean thisHasFamilyHint = this.familyHint != null;
        boolean thatHasFamilyHint = other.familyHint != null;
        if ((thisHasFamilyHint || thatHasFamilyHint) && !(thisHasFamilyHint && thatHasFamilyHint && this.familyHint.equals(other.familyHint))) {
            return false;
        }
        boolean thisHasCdsId = this.cdsId != null;
        boolean thatHasCdsId = other.cdsId != null;
        if ((thisHasCdsId || thatHasCdsId) && !(thisHasCdsId && thatHasCdsId && this.cdsId.equals(other.cdsId))) {
            return false;
        }
        // Presence comes from the flag rather than a null check, since an int field cannot be
        // null.
        boolean thisHasExtProtocolVersion = this.isSet[1];
        boolean thatHasExtProtocolVersion = other.isSet[1];
        // An unset extProtocolVersion is ignored even if the field holds a value. A set value
        // never matches an unset one.
        return (!thisHasExtProtocolVersion && !thatHasExtProtocolVersion) || (thisHasExtProtocolVersion && thatHasExtProtocolVersion && this.extProtocolVersion == other.extProtocolVersion);
    }

    @Override
    public int hashCode() {
        // Uses the same fields in the same order as isEqualTo. Change both together so equal
        // objects keep equal hashes.
        HashCodeBuilder builder = new HashCodeBuilder();
        // Each optional field first appends its presence bit, so an absent field and a present one
        // hash differently before any value is mixed in.
        boolean hasFriendlyName = this.friendlyName != null;
        builder.append(hasFriendlyName);
        if (hasFriendlyName) {
            builder.append(this.friendlyName);
        }
        boolean hasUuid = this.uuid != null;
        builder.append(hasUuid);
        if (hasUuid) {
            builder.append(this.uuid);
        }
        // deviceType is always marked present, which matches its unconditional comparison.
        builder.append(true);
        builder.append(this.deviceType);
        boolean hasExInfo = this.exInfo != null;
        builder.append(hasExInfo);
        if (hasExInfo) {
            // Appending the object mixes in ExInfo.hashCode, so equal ExInfo values must hash
            // alike for this to agree with isEqualTo.
            builder.append(this.exInfo);
        }
        boolean hasRoutes = this.routes != null;
        builder.append(hasRoutes);
        if (hasRoutes) {
            // A map's hashCode is the sum of its entries' hashes, so the order of the routes does
            // not change the result.
            builder.append(this.routes);
        }
        boolean hasAccountHint = this.accountHint != null;
        builder.append(hasAccountHint);
        if (hasAccountHint) {
            builder.append(this.accountHint);
        }
        boolean hasFamilyHint = this.familyHint != null;
        builder.append(hasFamilyHint);
        if (hasFamilyHint) {
            builder.append(this.familyHint);
        }
        boolean hasCdsId = this.cdsId != null;
        builder.append(hasCdsId);
        if (hasCdsId) {
            builder.append(this.cdsId);
        }
        boolean hasExtProtocolVersion = this.isSet[1];
        builder.append(hasExtProtocolVersion);
        if (hasExtProtocolVersion) {
            builder.append(this.extProtocolVersion);
        }
        // Nothing is cached, so changing any field changes later results; a Device used as a
        // HashMap key should not be changed while stored.
        return builder.toHashCode();
    }

    @Override
    public String toString() {
        // Prints "Device(" and the fields. Optional fields are left out when null, and
        // extProtocolVersion is left out when unset.
        StringBuffer stringBuffer = new StringBuffer("Device(");
        // friendlyName, uuid and deviceType are always printed; the rest appear only when present.
        stringBuffer.append("friendlyName:");
        if (this.friendlyName == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.friendlyName);
        }
        stringBuffer.append(", ");
        stringBuffer.append("uuid:");
        if (this.uuid == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.uuid);
        }
        stringBuffer.append(", ");
        stringBuffer.append("deviceType:");
        stringBuffer.append(this.deviceType);
        if (this.exInfo != null) {
            stringBuffer.append(", ");
            stringBuffer.append("exInfo:");
            if (this.exInfo == null) {
                stringBuffer.append("null");
            } else {
                // Appends the nested struct through its own toString.
                stringBuffer.append(this.exInfo);
            }
        }
        if (this.routes != null) {
            stringBuffer.append(", ");
            stringBuffer.append("routes:");
            if (this.routes == null) {
                stringBuffer.append("null");
            } else {
                // Printed in HashMap form as {key=value} pairs, each value shown by Route's
                // toString.
                stringBuffer.append(this.routes);
            }
        }
        if (this.accountHint != null) {
            stringBuffer.append(", ");
            stringBuffer.append("accountHint:");
            if (this.accountHint == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.accountHint);
            }
        }
        if (this.familyHint != null) {
            stringBuffer.append(", ");
            stringBuffer.append("familyHint:");
            if (this.familyHint == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.familyHint);
            }
        }
        if (this.cdsId != null) {
            stringBuffer.append(", ");
            stringBuffer.append("cdsId:");
            if (this.cdsId == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(this.cdsId);
            }
        }
        // Gated on the flag, so a set value of 0 prints as "extProtocolVersion:0" while an unset
        // one prints nothing.
        if (this.isSet[1]) {
            stringBuffer.append(", ");
            stringBuffer.append("extProtocolVersion:");
            stringBuffer.append(this.extProtocolVersion);
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    // Nested structs are written inline.
    public final void write(TProtocol protocol) throws TException {
        // Fields go out in order 1 to 9, and each null optional field is skipped.
        protocol.writeStructBegin(new TStruct(""));
        // Each optional string is written under its constant only when non-null, so read on the
        // other side leaves that field at its prior value.
        if (this.friendlyName != null) {
            protocol.writeFieldBegin(FRIENDLY_NAME_FIELD);
            protocol.writeString(this.friendlyName);
            protocol.writeFieldEnd();
        }
        if (this.uuid != null) {
            protocol.writeFieldBegin(UUID_FIELD);
            protocol.writeString(this.uuid);
            protocol.writeFieldEnd();
        }
        // Written whether or not isSet[0] is true.
        protocol.writeFieldBegin(DEVICE_TYPE_FIELD);
        protocol.writeI32(this.deviceType);
        protocol.writeFieldEnd();
        // A null exInfo omits field 4 entirely, including everything nested under it.
        if (this.exInfo != null) {
            protocol.writeFieldBegin(EX_INFO_FIELD);
            // Nested structs are written with the same call sequence as this struct's own start
            // and end. Their constants must agree with the case numbers read uses.
            ExInfo localExInfo = this.exInfo;
            protocol.writeStructBegin(new TStruct(""));
            // ExInfo strings use ExInfo's own constants, matching read's cases 1 to 6 for the
            // nested struct.
            if (localExInfo.firstValue != null) {
                protocol.writeFieldBegin(ExInfo.FIRST_VALUE_FIELD);
                protocol.writeString(localExInfo.firstValue);
                protocol.writeFieldEnd();
            }
            if (localExInfo.secondValue != null) {
                protocol.writeFieldBegin(ExInfo.SECOND_VALUE_FIELD);
                protocol.writeString(localExInfo.secondValue);
                protocol.writeFieldEnd();
            }
            if (localExInfo.thirdValue != null) {
                protocol.writeFieldBegin(ExInfo.THIRD_VALUE_FIELD);
                protocol.writeString(localExInfo.thirdValue);
                protocol.writeFieldEnd();
            }
            if (localExInfo.fourthValue != null) {
                protocol.writeFieldBegin(ExInfo.FOURTH_VALUE_FIELD);
                protocol.writeString(localExInfo.fourthValue);
                protocol.writeFieldEnd();
            }
            if (localExInfo.fifthValue != null) {
                protocol.writeFieldBegin(ExInfo.FIFTH_VALUE_FIELD);
                protocol.writeString(localExInfo.fifthValue);
                protocol.writeFieldEnd();
            }
            if (localExInfo.sixthValue != null) {
                protocol.writeFieldBegin(ExInfo.SIXTH_VALUE_FIELD);
                protocol.writeString(localExInfo.sixthValue);
                protocol.writeFieldEnd();
            }
            // A null properties value omits ExInfo field 7.
            if (localExInfo.properties != null) {
                protocol.writeFieldBegin(ExInfo.PROPERTIES_FIELD);
                ExInfoProps exInfoProps = localExInfo.properties;
                protocol.writeStructBegin(new TStruct(""));
                // number is written whatever isSet[0] holds.
                protocol.writeFieldBegin(ExInfoProps.NUMBER_FIELD);
                protocol.writeI16(exInfoProps.number);
                protocol.writeFieldEnd();
                // A null entries map omits ExInfoProps field 2, so reading that output leaves
                // entries null in the new ExInfoProps.
                if (exInfoProps.entries != null) {
                    protocol.writeFieldBegin(ExInfoProps.ENTRIES_FIELD);
                    // Key and value type bytes are both 11, matching the strings read expects.
                    // Entries that are not Strings fail the casts with ClassCastException.
                    protocol.writeMapBegin(new TMap((byte) 11, (byte) 11, exInfoProps.entries.size()));
                    for (Entry entry : exInfoProps.entries.entrySet()) {
                        protocol.writeString((String) entry.getKey());
                        protocol.writeString((String) entry.getValue());
                    }
                    protocol.writeMapEnd();
                    protocol.writeFieldEnd();
                }
                // The stop marker ends ExInfoProps, then its struct and the enclosing field 7 are
                // closed, in that order.
                protocol.writeFieldStop();
                protocol.writeStructEnd();
                protocol.writeFieldEnd();
            }
            // ExInfo is closed in the same order: stop marker, struct end, then the end of field
            // 4.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
            protocol.writeFieldEnd();
        }
        if (this.routes != null) {
            protocol.writeFieldBegin(ROUTES_FIELD);
            // Keys are type 11 and values type 12. The count is taken before iterating, so routes
            // must not change while it is written.
            protocol.writeMapBegin(new TMap((byte) 11, (byte) 12, this.routes.size()));
            // Each entry is written as its key followed directly by the route struct, with no
            // field header between them.
            for (Entry routeEntry : this.routes.entrySet()) {
                protocol.writeString((String) routeEntry.getKey());
                Route route = (Route) routeEntry.getValue();
                // The route struct has its own begin and stop marker, which read's inner loop
                // needs to find the end of each value.
                protocol.writeStructBegin(new TStruct(""));
                if (route.firstValue != null) {
                    protocol.writeFieldBegin(Route.FIRST_VALUE_FIELD);
                    protocol.writeString(route.firstValue);
                    protocol.writeFieldEnd();
                }
                if (route.secondValue != null) {
                    protocol.writeFieldBegin(Route.SECOND_VALUE_FIELD);
                    protocol.writeString(route.secondValue);
                    protocol.writeFieldEnd();
                }
                if (route.thirdValue != null) {
                    protocol.writeFieldBegin(Route.THIRD_VALUE_FIELD);
                    protocol.writeString(route.thirdValue);
                    protocol.writeFieldEnd();
                }
                if (route.fourthValue != null) {
                    protocol.writeFieldBegin(Route.FOURTH_VALUE_FIELD);
                    protocol.writeString(route.fourthValue);
                    protocol.writeFieldEnd();
                }
                // Unset numbers are skipped, so a later read leaves their flags false.
                if (route.isSet[0]) {
                    protocol.writeFieldBegin(Route.FIRST_NUMBER_FIELD);
                    protocol.writeI32(route.firstNumber);
                    protocol.writeFieldEnd();
                }
                if (route.isSet[1]) {
                    protocol.writeFieldBegin(Route.SECOND_NUMBER_FIELD);
                    protocol.writeI32(route.secondNumber);
                    protocol.writeFieldEnd();
                }
                // Each route ends with its own stop marker, which is what read's inner loop waits
                // for before storing the route.
                protocol.writeFieldStop();
                protocol.writeStructEnd();
            }
            // The map is closed before field 5 is ended.
            protocol.writeMapEnd();
            protocol.writeFieldEnd();
        }
        if (this.accountHint != null) {
            protocol.writeFieldBegin(ACCOUNT_HINT_FIELD);
            protocol.writeString(this.accountHint);
            protocol.writeFieldEnd();
        }
        if (this.familyHint != null) {
            protocol.writeFieldBegin(FAMILY_HINT_FIELD);
            protocol.writeString(this.familyHint);
            protocol.writeFieldEnd();
        }
        if (this.cdsId != null) {
            protocol.writeFieldBegin(CDS_ID_FIELD);
            protocol.writeString(this.cdsId);
            protocol.writeFieldEnd();
        }
        // Written only when set, which mirrors equals and hashCode.
        if (this.isSet[1]) {
            protocol.writeFieldBegin(EXT_PROTOCOL_VERSION_FIELD);
            protocol.writeI32(this.extProtocolVersion);
            protocol.writeFieldEnd();
        }
        // The final stop marker ends the outer struct; read's outer loop breaks on it.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
