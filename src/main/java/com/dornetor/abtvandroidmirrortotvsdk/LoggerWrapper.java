/*
 * Forwards tagged log messages to FileLogger; @Keep stops shrinking from removing or renaming the
 * class.
 */
package com.dornetor.abtvandroidmirrortotvsdk;

import androidx.annotation.Keep;

import app.mirror2.FileLogger;

@Keep
public class LoggerWrapper {

    public void addLog(final String tag, final String msg) {
        FileLogger.log(tag, msg);
    }
}
