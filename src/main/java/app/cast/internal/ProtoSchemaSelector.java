/*
 * Builder whose starting default instance depends on param: 1 selects SimpleFieldMessage, and any
 * other value selects RepeatedFieldMessage.
 */
package app.cast.internal;

public final class ProtoSchemaSelector extends GeneratedMessageBuilder implements ProtoMessageType {

    public ProtoSchemaSelector(int param) {
        super(param != 1 ? RepeatedFieldMessage.getDefaultInstance() : SimpleFieldMessage.getDefaultInstance());
    }
}
