/*
 * Message builder whose constructors both start from the ResultMessage default instance.
 */
package app.ads;

public final class ResultAdapter extends MessageBuilder implements MessageOrBuilder {
    public ResultAdapter() {
        super(ResultMessage.getDefaultInstance());
    }

    // The argument is not used
    public ResultAdapter(int i) {
        super(ResultMessage.getDefaultInstance());
    }
}
