package app.ads;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TaskChain {
    public final TaskContext context;
    public final Object source;
    public final concurrent.AsyncResult onSuccess;
    public final List callbacks;
    public final concurrent.AsyncResult future;

    public final String tag;

    /**
     * Leaves the tag null, so start() names the handle after the source stage.
     */
    public TaskChain(TaskContext context, Object source, concurrent.AsyncResult onSuccess,
             List callbacks, concurrent.AsyncResult future) {
        this(context, source, null, onSuccess, callbacks, future);
    }

    public TaskChain(TaskContext context, Object source, String tag,
             concurrent.AsyncResult onSuccess, List callbacks, concurrent.AsyncResult future) {
        this.context = context;
        this.source = source;
        this.tag = tag;
        this.onSuccess = onSuccess;
        this.callbacks = callbacks;
        this.future = future;
    }

    /**
     * Starts the chain and returns a handle that tracks the operation.
     */
    public final TaskHandle start() {
        final Object stage = source;
        // Without an explicit tag, the source stage's name is used
        final String effectiveTag = tag != null ? tag :
            ((NamedStage) stage).name;

        final TaskHandle handle = new TaskHandle(stage, effectiveTag, future);
        // The listener hears of the handle before any callback is attached.
        context.listener.onTaskStarted(handle);

        // Both listeners run on the callback executor, not on the chain's executor.
        onSuccess.addListener(new tasks.IndexedRunnable(this, handle, 2, 0), TaskExecutors.callbackExecutor);

        FutureUtils.addCallback(handle,
                new TaskCallback(this, handle, 1),
                TaskExecutors.callbackExecutor);

        return handle;
    }


    /**
     * Starts this chain and continues it with the given stage.
     */
    public final TaskChain transform(NamedStage transform) {
        // start() runs first, so this chain reports as started before the continuation is
        // attached.
        return context.continueWith(start(), transform);
    }

    /**
     * Chains the given handler as the next stage.
     */
    public final TaskChain recover(StageHandler handler) {
        return chain(new StageFunction(1, handler));
    }

    /**
     * Add timeout protection.
     */
    public final TaskChain withTimeout(long timeout, TimeUnit unit) {
        // Returns a new chain that shares everything but the future; this instance keeps the
        // untimed future.
        concurrent.AsyncResult timedFuture =
            FutureUtils.withTimeout(future, timeout, unit,
                    context.scheduler);

        return new TaskChain(context, source, tag, onSuccess, callbacks, timedFuture);
    }

    /**
     * Chain another operation after the current one completes.
     */
    public final TaskChain chain(AsyncTransform chainFn) {
        // The new step runs on the context executor once the current future completes.
        concurrent.AsyncResult newFuture = FutureUtils.transformAsync(future,
                chainFn, context.executor);

        return new TaskChain(context, source, tag, onSuccess, callbacks, newFuture);
    }


}
