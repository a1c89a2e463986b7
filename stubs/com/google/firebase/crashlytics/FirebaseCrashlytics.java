/*
 * Stand-in for Firebase Crashlytics: not the real SDK (Firebase is not served). It keeps what the
 * app reports in memory and writes it to the log; nothing is sent anywhere. Only the members the
 * app calls.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    /** Exceptions recorded and not yet "sent". */
    public final List<Throwable> unsentExceptions = new ArrayList<>();
    /** Log lines recorded. */
    public final List<String> logs = new ArrayList<>();
    /** How many exceptions the sends have taken so far. */
    public int sentCount;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        unsentExceptions.add(throwable);
        Log.w("FirebaseCrashlytics", "recordException", throwable);
    }

    public synchronized void log(String message) {
        logs.add(message);
        Log.i("FirebaseCrashlytics", String.valueOf(message));
    }

    public synchronized void sendUnsentReports() {
        sentCount += unsentExceptions.size();
        unsentExceptions.clear();
    }
}
