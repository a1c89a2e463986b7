/*
 * Serves one RPC message per call: it reads the message header from the input protocol, picks a
 * branch by method name, decodes the arguments and calls the matching RegistryApi method. It then
 * writes a reply with the request's sequence id to the output protocol and flushes its transport.
 * Arguments are decoded either by an argument class's read method or by an inline loop that keeps
 * field 1 and skips every other field by type. A non-null result goes into a single field of the
 * reply struct, under a header taken from a separate constants class, and methods whose result is
 * not captured send an empty struct. An unrecognised name, or a TProtocolException thrown inside
 * the try, produces an exception message instead of a normal reply.
 */
package app.device;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;

import protocol.FieldHeader;
import protocol.ListHeader;
import protocol.Message;
import protocol.ProtocolBase;
import protocol.ProtocolUtil;
import rpc.MessageProcessor;

public final class DiscoveryServiceProcessor<I extends RegistryApi> implements MessageProcessor {

    /**
     * Every decoded call goes to this object. The constructor stores it without a null check, and
     * because the field is public and non-final it can be replaced later; dispatch reads it again
     * for each message.
     */
    public RegistryApi iface;

    public DiscoveryServiceProcessor(RegistryApi iface) {
        this.iface = iface;
    }

    @Override
    public boolean process(ProtocolBase iprot, ProtocolBase oprot) throws TException {
        return dispatch(iprot, oprot);
    }

    /**
     * Returns true when a message was answered normally or rejected as an unknown method. Returns
     * false only after a TProtocolException inside the try has been turned into an error reply.
     * Any other TException, and any runtime exception, propagates without a reply being written.
     */
    public boolean dispatch(ProtocolBase iprot, ProtocolBase oprot) throws TException {

        // The header is read outside the try. A failure here therefore propagates with no reply,
        // and msg is guaranteed to be set when the catch builds its error message.
        Message msg = iprot.readMessageBegin();
        // The sequence id is captured before any branch runs, so every reply, including the error
        // reply in the catch, echoes it and the client can pair the answer with its request.
        int seqid = msg.seqid;
        boolean result;
        try {
            // For registerService, OwnedTagsPayload.read consumes the whole argument struct, and
            // only its service and options fields are passed on. readMessageEnd has to follow that
            // read and come before the reply is written, which matches the order of the bytes on
            // the wire.
            if (msg.name.equals("registerService")) {
                OwnedTagsPayload result2 = new OwnedTagsPayload();
                result2.read(iprot);
                iprot.readMessageEnd();

                ChannelConfig config = iface.registerService(result2.service, result2.options);
                // Message type 2 is a Thrift reply. It reuses the request's name and seqid, and
                // the struct that follows holds at most one field.
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "registerService"));
                oprot.writeStructBegin();
                // A null ChannelConfig writes no field, so the result struct contains only the
                // stop marker.
                if (config != null) {
                    // This header is shown in ListStructStringFields as struct type with field id
                    // 0, the id these replies use for a return value.
                    oprot.writeFieldBegin(ListStructStringFields.STRUCT_FIELD);
                    config.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                // Flushing sends the reply before dispatch returns. Every branch ends this way,
                // because otherwise the bytes could stay in the transport's buffer while the
                // client waits for them.
                oprot.getTransport().flush();
                return true;
            }
            // deregisterService decodes its arguments inline instead of through an argument class.
            // Fields are read until the stop type, and only field 1 is kept, as a ChannelConfig.
            if (msg.name.equals("deregisterService")) {
                ChannelConfig device = null;
                iprot.readStructBegin();
                while (true) {
                    // Each iteration reads one field header. Its type decides whether the loop
                    // stops, skips the field or reads it.
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    // Type 0 is the stop marker that ends the argument struct. No readFieldEnd is
                    // called for it.
                    if (ttype == 0) {
                        break;
                    }

                    // A field with any other id is consumed by ProtocolUtil.skip according to its
                    // type, so unexpected extra fields are ignored. readFieldEnd still runs so
                    // that every readFieldBegin stays paired with an end.
                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    // Field 1 is decoded only when its type is 12 (struct); any other type is
                    // skipped and device stays null. If field 1 arrives twice, a fresh
                    // ChannelConfig is built each time and the later one wins.
                    if (ttype == 12) {
                        device = new ChannelConfig();
                        device.read(iprot);
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();
                // device is null when field 1 was missing or had the wrong type. It is passed on
                // unchanged, so deregisterService has to cope with null.
                this.iface.deregisterService(device);
                // Nothing is returned by the call, so the reply is an empty result struct that
                // only confirms the call finished.
                oprot.writeMessageBegin(new Message((byte)2, seqid, "deregisterService"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } 
            // registerCallback reads a SearchRequest and passes five of its fields to the
            // interface, in this order: service, name, id, timeout and flags.
            if (msg.name.equals("registerCallback")) {
                SearchRequest args = new SearchRequest();
                args.read(iprot);
                iprot.readMessageEnd();

                Payload srr = this.iface.registerCallback(args.service, args.name, args.id, args.timeout, args.flags);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "registerCallback"));
                oprot.writeStructBegin();
                // When the Payload is null the field is left out, and the client receives an empty
                // result struct.
                if (srr != null) {
                    oprot.writeFieldBegin(SubjectRef.SUCCESS_DESC);
                    srr.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } 
            // deregisterCallback keeps field 1 only when it is a struct, reading it as a Payload.
            // The wire name differs from the interface method it calls, unregisterCallback.
            if (msg.name.equals("deregisterCallback")) {
                Payload callback = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 12) {
                        callback = new Payload();
                        callback.read(iprot);
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // callback is null if the caller sent no field 1 or sent it with a type other than
                // struct.
                this.iface.unregisterCallback(callback);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "deregisterCallback"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // getLocalRegisteredServices takes no arguments, but the argument struct is still read
            // to its stop marker. Every field is skipped so that the stream sits at the end of the
            // message before the reply is written.
            if (msg.name.equals("getLocalRegisteredServices")) {

                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();

                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    ProtocolUtil.skip(iprot, ttype);
                    iprot.readFieldEnd();
                }

                iprot.readStructEnd();
                iprot.readMessageEnd();

                List<ChannelConfig> success = this.iface.getLocalRegisteredServices();
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getLocalRegisteredServices"));
                oprot.writeStructBegin();
                // A null list leaves the field out, while an empty list still writes the field,
                // with a list header of size 0 and no elements. The client can therefore tell the
                // two cases apart.
                if (success != null) {
                    oprot.writeFieldBegin(ItemsHolder.SUCCESS_DESC);
                    int iter4 = success.size();
                    // The list header states the element type (12, struct) and the count up front,
                    // and each ChannelConfig then writes itself in iteration order. For example,
                    // three services produce a header of (12, 3) followed by three structs.
                    oprot.writeListBegin(new ListHeader((byte) 12, iter4));
                    for (ChannelConfig iter5 : success) {
                        iter5.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // search reads SearchArgs and passes its filter and explorers. Because the reply is
            // written only after iface.search returns, the client's call does not complete until
            // the interface method has finished.
            if (msg.name.equals("search")) {
                SearchArgs args = new SearchArgs();
                args.read(iprot);
                iprot.readMessageEnd();

                this.iface.search(args.filter, args.explorers);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "search"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // searchAll differs from search only in its argument class: FlaggedOwnedResult
            // supplies an extra flag that becomes the third argument.
            if (msg.name.equals("searchAll")) {
                FlaggedOwnedResult args = new FlaggedOwnedResult();
                args.read(iprot);
                iprot.readMessageEnd();

                this.iface.searchAll(args.filter, args.explorers, args.flag);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "searchAll"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // cancelSearch decodes field 1 as a list of strings. The variable named success holds
            // that argument list, not a result; no result is sent back.
            if (msg.name.equals("cancelSearch")) {
                List<String> success = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();

                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    // Field 1 is accepted only with type 15 (list). The loop reads as many strings
                    // as the header's size, so a size of 2 reads two strings into a new list in
                    // wire order.
                    if (ttype == 15) {
                        ListHeader iter12 = iprot.readListBegin();
                        // A negative size is rejected with a TProtocolException, which the catch
                        // turns into an error reply and a false return. A size of 0 creates an
                        // empty list rather than leaving it null.
                        if (iter12.size < 0) {
                            throw new TProtocolException(TProtocolException.NEGATIVE_SIZE, "Negative length: " + iter12.size);
                        }
                        success = new ArrayList<String>();
                        for (int i = 0; i < iter12.size; i++) {
                            String val13 = iprot.readString();
                            success.add(val13);
                        }
                        iprot.readListEnd();
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                // success is null when field 1 was absent or was not a list, and an empty list
                // when the list had size 0. cancelSearch receives whichever case occurred.
                this.iface.cancelSearch(success);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "cancelSearch"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // addRegistrarListener keeps field 1 as a Payload struct and leaves listener null if
            // the field is missing or has another type. No result is returned.
            if (msg.name.equals("addRegistrarListener")) {

                Payload listener = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();

                    byte ttype = readField.type;
                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 12) {
                        listener = new Payload();
                        listener.read(iprot);
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                this.iface.addRegistrarListener(listener);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "addRegistrarListener"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // The parse here is the same as in addRegistrarListener; only the interface method
            // called and the name in the reply differ.
            if (msg.name.equals("removeRegistrarListener")) {
              
                Payload listener = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();

                    byte ttype = readField.type;
                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 12) {
                        listener = new Payload();
                        listener.read(iprot);
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                this.iface.removeRegistrarListener(listener);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "removeRegistrarListener"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            
            // getKnownDevices accepts an optional FindDevicesArgs struct as field 1 and returns a
            // list of Device structs.
            if (msg.name.equals("getKnownDevices")) {
                

                // The filter is passed to getKnownDevices as null when field 1 is absent.
                FindDevicesArgs filter = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();

                    byte ttype = readField.type;
                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 12) {
                        filter = new FindDevicesArgs();
                        filter.read(iprot);
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();
                // The reply is written only after getKnownDevices returns, and its list size is
                // taken from the list at that moment.
                List<Device> success = this.iface.getKnownDevices(filter);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getKnownDevices"));
                oprot.writeStructBegin();
                if (success != null) {
                    // The list of Device structs goes into this method's result field. A null
                    // list omits the field.
                    oprot.writeFieldBegin(DetailFlagRecord.VALUES_DESC);
                    int iter4 = success.size();
                    oprot.writeListBegin(new ListHeader((byte) 12, iter4));
                    for (Device iter5 : success) {
                        iter5.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }

            // verifyConnectivity lets VerifyConnectivityArgs.read consume the whole argument
            // struct and passes only its device field. Nothing is returned, so the reply is empty.
            if (msg.name.equals("verifyConnectivity")) {
                VerifyConnectivityArgs args = new VerifyConnectivityArgs();
                args.read(iprot);

                iprot.readMessageEnd();

                this.iface.verifyConnectivity(args.device);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "verifyConnectivity"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } 

            if (msg.name.equals("getFilteredServices")) {
                // This is the same filter parse as getKnownDevices, but the call goes to
                // getFilteredServices.
                FindDevicesArgs filter = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 12) {
                        filter = new FindDevicesArgs();
                        filter.read(iprot);
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();
                // A null filter reaches getFilteredServices whenever field 1 was absent or was not
                // a struct.
                List<ChannelConfig> services = this.iface.getFilteredServices(filter);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getFilteredServices"));
                oprot.writeStructBegin();
                if (services != null) {
                    // The result field header comes from LabelListRecord, so a client has to
                    // decode this method's result using the id and type defined there.
                    oprot.writeFieldBegin(LabelListRecord.ITEMS_DESC);
                    int iter30 = services.size();
                    oprot.writeListBegin(new ListHeader((byte) 12, iter30));
                    for (ChannelConfig iter31 : services) {
                        iter31.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // getAllServices takes no arguments, and the skip loop drains any fields a caller sent
            // anyway. The result is a list of RouteEntry structs rather than ChannelConfig.
            if (msg.name.equals("getAllServices")) {
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    ProtocolUtil.skip(iprot, ttype);
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                List<RouteEntry> services_all = this.iface.getAllServices();
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getAllServices"));
                oprot.writeStructBegin();
                if (services_all != null) {
                    oprot.writeFieldBegin(StringListHolder.LIST_DESC);
                    int iter50 = services_all.size();
                    oprot.writeListBegin(new ListHeader((byte) 12, iter50));
                    for (RouteEntry iter51 : services_all) {
                        iter51.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }

                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } 

            // getServicesByDevice reads field 1 as a Device struct, not a ChannelConfig, and sends
            // back a ChannelConfig list under EntriesHolder's header.
            if (msg.name.equals("getServicesByDevice")) {
                Device device = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 12) {
                        device = new Device();
                        device.read(iprot);
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();

                iprot.readMessageEnd();
                // device is null if field 1 was missing or was not a struct, and the interface
                // decides what a null device returns.
                List<ChannelConfig> services = this.iface.getServicesByDevice(device);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getServicesByDevice"));
                oprot.writeStructBegin();
                if (services != null) {
                    oprot.writeFieldBegin(EntriesHolder.ENTRIES_DESC);
                    int iter38 = services.size();
                    oprot.writeListBegin(new ListHeader((byte) 12, iter38));
                    for (ChannelConfig iter39 : services) {
                        iter39.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }

                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } 
            
            // getDevice accepts field 1 only as a string (type 11). A field 1 of any other type is
            // skipped, and getDevice then receives null.
            if (msg.name.equals("getDevice")) {
                String resolvedName = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 11) {
                        resolvedName = iprot.readString();
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();

                iprot.readMessageEnd();
                Device device2 = this.iface.getDevice(resolvedName);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getDevice"));
                oprot.writeStructBegin();
                // A null Device is sent back as an empty result struct, the same shape as the
                // reply from a method that returns nothing.
                if (device2 != null) {
                    oprot.writeFieldBegin(HeaderBodyPair.BODY_DESC);
                    device2.write(oprot);
                    oprot.writeFieldEnd();
                }

                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // getDevicesAndAllExplorerRoutes takes no arguments and returns a list of RouteEntry
            // structs under MetaTagsRecord's header.
            if (msg.name.equals("getDevicesAndAllExplorerRoutes")) {

                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    ProtocolUtil.skip(iprot, ttype);
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();

                iprot.readMessageEnd();
                List<RouteEntry> allServicesFromAllExplorers = this.iface.getDevicesAndAllExplorerRoutes();
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getDevicesAndAllExplorerRoutes"));
                oprot.writeStructBegin();
                if (allServicesFromAllExplorers != null) {
                    oprot.writeFieldBegin(MetaTagsRecord.TAGS_DESC);
                    int iter46 = allServicesFromAllExplorers.size();
                    oprot.writeListBegin(new ListHeader((byte) 12, iter46));
                    for (RouteEntry iter47 : allServicesFromAllExplorers) {
                        iter47.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }

                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // getConnectionInfo uses the same string parse as getDevice for field 1 and returns a
            // ConnectionInfo struct when the result is non-null.
            if (msg.name.equals("getConnectionInfo")) {
                String resolvedName = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 11) {
                        resolvedName = iprot.readString();
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();

                iprot.readMessageEnd();
                ConnectionInfo connectionInfo = this.iface.getConnectionInfo(resolvedName);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getConnectionInfo"));
                oprot.writeStructBegin();
                if (connectionInfo != null) {
                    oprot.writeFieldBegin(ParentChildRefs.CHILD_DESC);
                    connectionInfo.write(oprot);
                    oprot.writeFieldEnd();
                }

                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // getConnectionInfo2 differs from getConnectionInfo only in the interface method
            // called and the reply header. That header, TwoStructFields.SECOND_STRUCT_FIELD, has
            // struct type and field id 0.
            if (msg.name.equals("getConnectionInfo2")) {

                String hostname = null;

                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 11) {
                        hostname = iprot.readString();
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();

                iprot.readMessageEnd();
                ConnectionInfo connectionInfo2 = this.iface.getConnectionInfo2(hostname);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getConnectionInfo2"));
                oprot.writeStructBegin();
                if (connectionInfo2 != null) {
                    oprot.writeFieldBegin(TwoStructFields.SECOND_STRUCT_FIELD);
                    connectionInfo2.write(oprot);
                    oprot.writeFieldEnd();
                }

                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // clearDiscoveredCache takes no arguments and returns nothing. Its empty reply is
            // written only after the interface call has returned.
            if (msg.name.equals("clearDiscoveredCache")) {
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    ProtocolUtil.skip(iprot, ttype);
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();

                iprot.readMessageEnd();

                this.iface.clearDiscoveredCache();

                oprot.writeMessageBegin(new Message((byte) 2, seqid, "clearDiscoveredCache"));
                oprot.writeStructBegin();

                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } 
            if (msg.name.equals("getAvailableExplorers")) {

                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    ProtocolUtil.skip(iprot, ttype);
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();

                iprot.readMessageEnd();
                // This is the only list result made of strings rather than structs.
                List<String> availableExplorers = this.iface.getAvailableExplorers();
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getAvailableExplorers"));
                oprot.writeStructBegin();
                if (availableExplorers != null) {
                    oprot.writeFieldBegin(AvailableExplorersFields.LIST_FIELD);
                    int iter26 = availableExplorers.size();
                    // The element type is 11 (string), and each element is written with
                    // writeString instead of a struct write. For example, two explorer names give
                    // a header of (11, 2) followed by two strings.
                    oprot.writeListBegin(new ListHeader((byte) 11, iter26));
                    for (String iter27 : availableExplorers) {
                        oprot.writeString(iter27);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }

                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // setDiscoverable reads SetDiscoverableArgs and passes explorers, timeout and
            // discoverable, in that order.
            if (msg.name.equals("setDiscoverable")) {
                SetDiscoverableArgs args = new SetDiscoverableArgs();
                args.read(iprot);

                iprot.readMessageEnd();

                this.iface.setDiscoverable(args.explorers, args.timeout, args.discoverable);

                oprot.writeMessageBegin(new Message((byte) 2, seqid, "setDiscoverable"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } 
            // registerDataExporter reads RegisterExporterArgs and passes its service and exporter
            // fields, with an empty reply.
            if (msg.name.equals("registerDataExporter")) {
                RegisterExporterArgs args = new RegisterExporterArgs();
                args.read(iprot);

                iprot.readMessageEnd();

                this.iface.registerDataExporter(args.service, args.exporter);

                oprot.writeMessageBegin(new Message((byte) 2, seqid, "registerDataExporter"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } 
            
            // deregisterDataExporter keeps field 1 as a ChannelConfig struct, as deregisterService
            // does, and explorerConfig stays null if the field is missing or has another type.
            if (msg.name.equals("deregisterDataExporter")) {
                ChannelConfig explorerConfig = null;
                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;
                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 12) {
                        explorerConfig = new ChannelConfig();
                        explorerConfig.read(iprot);
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();

                iprot.readMessageEnd();

                this.iface.deregisterDataExporter(explorerConfig);

                oprot.writeMessageBegin(new Message((byte) 2, seqid, "deregisterDataExporter"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            } 

            // This branch reads field 1 as a string key, leaving key null if the field is missing
            // or not a string, and answers with an empty reply.
            if (msg.name.equals("whisperlinkConsumerInit")) {
                String key = null;

                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;

                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 11) {
                        key = iprot.readString();
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                iprot.readMessageEnd();

                this.iface.whisperlinkConsumerInit(key);

                oprot.writeMessageBegin(new Message((byte) 2, seqid, "whisperlinkConsumerInit"));
                oprot.writeStructBegin();
                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();

                return true;
            } 
            // getAppId reads field 1 as a string and returns a string. It is the only method here
            // whose result is a plain string.
            if (msg.name.equals("getAppId")) {
                String appName = null;

                iprot.readStructBegin();
                while (true) {
                    FieldHeader readField = iprot.readFieldBegin();
                    byte ttype = readField.type;
                    if (ttype == 0) {
                        break;
                    }

                    if (readField.id != 1) {
                        ProtocolUtil.skip(iprot, ttype);
                        iprot.readFieldEnd();
                        continue;
                    }

                    if (ttype == 11) {
                        appName = iprot.readString();
                    }
                    else {
                        ProtocolUtil.skip(iprot, ttype);
                    }

                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();

                iprot.readMessageEnd();
                String appId = this.iface.getAppId(appName);
                oprot.writeMessageBegin(new Message((byte) 2, seqid, "getAppId"));
                oprot.writeStructBegin();
                // A non-null id is written as a string field under UserListenerFields.zeroField,
                // and a null id leaves the field out.
                if (appId != null) {
                    oprot.writeFieldBegin(UserListenerFields.zeroField);
                    oprot.writeString(appId);
                    oprot.writeFieldEnd();
                }

                oprot.writeFieldStop();
                oprot.writeStructEnd();
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }

            // unknown method
            ProtocolUtil.skip(iprot, (byte) 12);
            // The skip above consumes the whole argument struct, whatever it contains, so
            // readMessageEnd leaves the input positioned at the next message.
            iprot.readMessageEnd();

            // Type 1 is TApplicationException's unknown-method code. The reply uses message type 3
            // (exception) and echoes the request's name and seqid.
            TApplicationException x = new TApplicationException(1, "Invalid method name: '" + msg.name + "'");
            oprot.writeMessageBegin(new Message((byte) 3, msg.seqid, msg.name));
            x.b(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            // An unknown name still counts as handled, because its arguments were consumed and an
            // answer was sent.
            result = true;
        }
        catch (TProtocolException e) {
            // The catch handles protocol errors thrown anywhere in the try, such as the negative
            // list size in cancelSearch. readMessageEnd is called before the error reply, which
            // uses type 7 (protocol error) with the exception's message as its text.
            iprot.readMessageEnd();
            TApplicationException x = new TApplicationException(7, e.getMessage());
            oprot.writeMessageBegin(new Message((byte) 3, seqid, msg.name));
            x.b(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            // false marks this message as failed. That differs from the unknown-method path, which
            // returns true.
            result = false;
        }

        // result is assigned only on the unknown-method path and in the catch, because every known
        // method returns true inside its own branch.
        return result;
    }
}
