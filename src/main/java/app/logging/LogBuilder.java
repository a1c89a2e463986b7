package app.logging;

import app.mirror2.FileLogger;

/**
 * Finishes a log line built in a StringBuilder and writes it to the log file under the tag.
 */
public final class LogBuilder {

    private LogBuilder() {
    }

    public static void appendAndLog(StringBuilder builder, String last, String tag) {
        builder.append(last);
        FileLogger.log(tag, builder.toString());
    }
}
