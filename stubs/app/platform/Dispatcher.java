/*
 * Stand-in for the WhisperLink platform's task dispatcher: not the real SDK. Runs posted tasks one
 * at a time, in order, on one background thread.
 */
package app.platform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Dispatcher {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WhisperLinkDispatcher");
        thread.setDaemon(true);
        return thread;
    });

    private Dispatcher() {
    }

    public static void post(String tag, Runnable task) {
        executor.execute(task);
    }
}
