package app.text;

public final class TextUtil {
    private TextUtil() {
    }

    /** Appends both parts to the builder and returns the whole text. */
    public static String appendParts(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
