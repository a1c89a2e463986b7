/*
 * Message builder seeded with DefaultInstances.instance(); the int constructor ignores its
 * argument.
 */
package app.cast.internal;

public final class MessageBuilder extends GeneratedMessageBuilder implements MessageLiteOrBuilder {
    public MessageBuilder() {
        super(DefaultInstances.instance());
    }

    public MessageBuilder(int i) {
        super(DefaultInstances.instance());
    }
}
