/*
 * Generated message with two int fields and a string field that starts empty. Its default instance
 * is created and registered when the class initializes, and dynamicMethod answers runtime
 * requests.
 */
package app.cast.internal;

public final class StringFieldMessage extends GeneratedMessage implements MessageLiteOrBuilder {
    private static final StringFieldMessage DEFAULT_INSTANCE;
    private int intValue1_;
    private int intValue2_;
    private String stringValue_ = "";

    static {
        StringFieldMessage stringFieldMessage = new StringFieldMessage();
        DEFAULT_INSTANCE = stringFieldMessage;
        GeneratedMessage.registerDefaultInstance(StringFieldMessage.class, stringFieldMessage);
    }

    public StringFieldMessage() {
    }

    public static StringFieldMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // app.cast.internal.GeneratedMessage
    public final Object dynamicMethod(GeneratedMessage generatedMessage, int i) {
        // Dispatches on i - 1: i=1 gives byte 1, i=3 field info over the default, i=4 a new
        // message, i=5 MessageBuilderWithIndex(1) and i=6 the default; any other value gives null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"", "", ""};
                StringFieldMessage stringFieldMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(stringFieldMessage, "", objArr);
            case 3:
                return new StringFieldMessage();
            case 4:
                return new MessageBuilderWithIndex(1);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
