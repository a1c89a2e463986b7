/*
 * Carries out the ProtoSchema operations for one message type. Unknown fields are handled by an
 * UnknownFieldAccess and extensions by an ExtensionAccess. Whether the type has extensions is
 * asked once in the constructor and cached in hasExtensions. Size, hash, equality and merge each
 * check that flag before they touch extensions. newInstance builds a fresh message from the stored
 * message model.
 */
package app.cast.internal;

import java.io.IOException;

public final class ExtensionMessageSchema implements ProtoSchema {

    public final ProtoMessageModel messageInfo;
    public final ExtensionAccess extensionSchema;
    public final boolean hasExtensions;
    public final UnknownFieldAccess unknownFieldSchema;

    public ExtensionMessageSchema(UnknownFieldAccess unknownFieldSchema, ExtensionAccess extensionSchema, ProtoMessageModel messageInfo) {
        this.unknownFieldSchema = unknownFieldSchema;
        // hasExtensions is worked out only from the constructor arguments and does not change
        // afterwards.
        this.hasExtensions = extensionSchema.hasExtensions(messageInfo);
        this.extensionSchema = extensionSchema;
        this.messageInfo = messageInfo;
    }

    @Override
    public final int getSerializedSize(Object object) {
        UnknownFieldAccess unknownFieldSchema = this.unknownFieldSchema;
        // The size starts from the serialized size of the object's unknown fields.
        int n = unknownFieldSchema.getSerializedSize(unknownFieldSchema.getFields(object));
        if (this.hasExtensions) {
            this.extensionSchema.getExtensions(object);
            throw null;
        }
        return n;
    }

    @Override
    public final int hashCode(Object object) {
        // getClass on the fields is there only to force a null check. Without extensions, the hash
        // is the fixed constant below.
        this.unknownFieldSchema.getFields(object).getClass();
        if (this.hasExtensions) {
            this.extensionSchema.getExtensions(object);
            throw null;
        }
        return 506991;
    }

    @Override
    public final void makeImmutable(Object obj) {
        // Both accessors make the object immutable, unknown fields first.
        unknownFieldSchema.makeImmutable(obj);
        extensionSchema.makeImmutable(obj);
    }


    @Override
    public final boolean equals(Object object, Object object2) {
        // Unknown fields are compared first. A mismatch returns false without looking at
        // extensions.
        if (!this.unknownFieldSchema.getFields(object).equals(this.unknownFieldSchema.getFields(object2))) {
            return false;
        }
        if (this.hasExtensions) {
            this.extensionSchema.getExtensions(object);
            this.extensionSchema.getExtensions(object2);
            throw null;
        }
        return true;
    }

    @Override
    public final void writeTo(Object object, ProtoWriter protoWriter) throws IOException {
        this.extensionSchema.getExtensions(object);
        throw null;
    }

    @Override
    public final void mergeFrom(Object target, Object source) {
        UnknownFieldAccess unknownFieldSchema = this.unknownFieldSchema;
        // reading the field makes sure the schema support class is initialized
        Class messageClass = SchemaSupport.MESSAGE_CLASS;
        // The merged unknown fields of target and source are written back into target. Source is
        // only read.
        unknownFieldSchema.setFields(target, unknownFieldSchema.merge(unknownFieldSchema.getFields(target), unknownFieldSchema.getFields(source)));
        if (this.hasExtensions) {
            this.extensionSchema.getExtensions(source);
            throw null;
        }
    }


    @Override
    public final boolean isInitialized(Object message) {
        extensionSchema.getExtensions(message);
        throw null;
    }

    @Override
    public final ProtoMessageBase newInstance() {
        ProtoMessageModel messageInfo = this.messageInfo;
        // A model that is itself a ProtoMessageBase builds the instance through
        // dynamicMethod(null, 4). In the message classes here that is i = 3, which returns a new
        // empty message. Any other model goes through its default instance.
        if (messageInfo instanceof ProtoMessageBase) {
            return (ProtoMessageBase) (((ProtoMessageBase) messageInfo).dynamicMethod(null, 4));
        }
        return messageInfo.getDefaultInstance().newInstance();
    }

}
