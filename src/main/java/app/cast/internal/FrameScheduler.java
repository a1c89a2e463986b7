/*
 * Base for schedulers that take a FrameTask, with a shared default.
 */
package app.cast.internal;

public abstract class FrameScheduler {
    public static final ThreadLocalInstance DEFAULT_SCHEDULER = new ThreadLocalInstance();

    public abstract void schedule(FrameTask frameTask);
}
