/*
 * Builds a NetUtils on a fixed pool of three threads and starts it inside the constructor, so
 * netUtils is already running by the time the constructor returns.
 */
package app.cast.internal;

import android.content.Context;

import com.google.android.gms.cast.internal.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class BaseNetUtilsHolder {
    public final NetUtils netUtils;

    public BaseNetUtilsHolder(Context ctx) {
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        // NetUtils needs a NetExecutorService. The pool is used as is if it already is one;
        // otherwise it is wrapped in the scheduled adapter when it supports scheduling, or in the
        // plain adapter when it does not.
        NetExecutorService executor = executorService instanceof NetExecutorService
                                      ? (NetExecutorService) executorService
                                      : executorService instanceof ScheduledExecutorService
                                        ? new ScheduledNetExecutorService((ScheduledExecutorService) executorService)
                                        : new NetExecutorAdapter(executorService);
        netUtils = new NetUtils(ctx, executor);
        new Logger(("BaseNetUtils"));
        // start is called only after netUtils has been assigned, so the field is set before any
        // startup work runs.
        netUtils.start();
    }
}
