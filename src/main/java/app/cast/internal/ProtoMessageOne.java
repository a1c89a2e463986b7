/*
 * Message type whose behaviour is chosen by the integer passed to dynamicMethod. It has one
 * default instance, created in the static initializer and registered with ProtoMessageBase.
 */
package app.cast.internal;

public final class ProtoMessageOne extends ProtoMessageBase implements ProtoMessageType {
    private static final ProtoMessageOne DEFAULT_INSTANCE;
    private int bitField0;
    private boolean active;
    private int count;
    private ProtoList items = EmptyProtoList.EMPTY_LIST;
    /**
     * extraItems starts as the same empty list object as items.
     */
    private ProtoList extraItems = items;
    private int version;
    private String label = "";
    private boolean hasFlag;

    /**
     * The argument is shifted by one. arg 1 returns byte 1, arg 3 schema info, arg 4 a new
     * message, arg 5 a builder and arg 6 the default instance; any other value returns null. For
     * example, arg 4 gives i = 3 and a fresh ProtoMessageOne.
     */
    @Override
    public final Object dynamicMethod(ProtoMessageBase message, int arg) {
        int i = arg - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoMessageOneBuilder(0);
                }
                return new ProtoMessageOne();
            }
            // The schema info wraps the default instance together with this object table.
            Object[] info = {"", "", app.proto.ValueVerifier.INSTANCE, "", "", app.ads.AdEvent.DEFAULT_EVENT, "", "", StringFieldMessage.class, "", StringFieldMessage.class, ""};
            ProtoMessageOne entry = ProtoMessageOne.DEFAULT_INSTANCE;
            return new RawProtoInfo(entry, "", info);
        }
        return (byte) 1;
    }

    public static ProtoMessageOne getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ProtoMessageOne message = new ProtoMessageOne();
        DEFAULT_INSTANCE = message;
        // Registration runs once, during class initialization, after DEFAULT_INSTANCE has been
        // set.
        ProtoMessageBase.registerDefaultInstance(ProtoMessageOne.class, message);
    }
}
