/*
 * Generated message with four int fields and one repeated list. One default instance is created
 * and registered with GeneratedMessage when the class initializes. dynamicMethod answers runtime
 * requests for field info, new instances and that default.
 */
package app.cast.internal;

public final class RepeatedFieldMessage extends GeneratedMessage implements MessageLiteOrBuilder {
    private static final RepeatedFieldMessage DEFAULT_INSTANCE;
    private int intValue1_;
    private int intValue2_;
    private int intValue3_;
    private int intValue4_;
    private ProtoList repeatedValues_;

    static {
        RepeatedFieldMessage repeatedFieldMessage = new RepeatedFieldMessage();
        DEFAULT_INSTANCE = repeatedFieldMessage;
        GeneratedMessage.registerDefaultInstance(RepeatedFieldMessage.class, repeatedFieldMessage);
    }

    public RepeatedFieldMessage() {
        super();
        // Starts with the shared EMPTY list rather than null, so a fresh message has zero repeated
        // values.
        this.repeatedValues_ = EmptyProtoList.EMPTY;
    }

    public static RepeatedFieldMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // app.cast.internal.GeneratedMessage
    public final Object dynamicMethod(GeneratedMessage generatedMessage, int i) {
        // Dispatches on i - 1: i=1 gives byte 1, i=3 field info over the default, i=4 a new
        // message, i=5 ProtoSchemaSelector(0) and i=6 the default; i=2 and any other value give
        // null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"", "", "", "", "", MessageFieldType.class};
                RepeatedFieldMessage repeatedFieldMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(repeatedFieldMessage, "", objArr);
            case 3:
                return new RepeatedFieldMessage();
            case 4:
                return new ProtoSchemaSelector(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
