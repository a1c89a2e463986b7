/*
 * Message type holding a timestamp and two long lists. Its dynamicMethod returns, for each
 * argument value, the same kinds of objects as ProtoMessageOne, with its own builder and info
 * table.
 */
package app.cast.internal;

public final class ProtoMessageTwo extends ProtoMessageBase implements ProtoMessageType {
    private static final ProtoMessageTwo DEFAULT_INSTANCE;
    private int bitField0;
    private long timestamp;
    private LongProtoList items = EmptyLongList.EMPTY_LIST;
    /**
     * Both lists start as the same shared empty list.
     */
    private LongProtoList extraItems = items;

    
    @Override
    public final Object dynamicMethod(ProtoMessageBase object, int arg) {
        // The case labels are arg - 1. arg 1 gives byte 1, 3 info, 4 a new message, 5 a builder
        // built with 1 and 6 the default instance. arg 2 and any unlisted value reach the null
        // return.
        switch (arg - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objectArray = new Object[]{"", "", "", ""};
                return new RawProtoInfo(DEFAULT_INSTANCE, "", objectArray);
            }
            case 3: {
                return new ProtoMessageTwo();
            }
            case 4: {
                return new ProtoMessageTwoBuilder(1);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }


    public static ProtoMessageTwo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ProtoMessageTwo protoMessageTwo = new ProtoMessageTwo();
        DEFAULT_INSTANCE = protoMessageTwo;
        ProtoMessageBase.registerDefaultInstance(ProtoMessageTwo.class, protoMessageTwo);
    }
}
