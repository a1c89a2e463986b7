package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play in-app review's result receiver: not the real library. The review dialog
 * reports its end here, which completes the caller's task.
 */
public final class ReviewResultReceiver extends ResultReceiver {
    private final TaskCompletionSource<Void> task;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource<Void> task) {
        super(handler);
        this.task = task;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        task.trySetResult(null);
    }
}
