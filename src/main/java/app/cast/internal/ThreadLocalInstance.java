/*
 * Gives each thread its own ChoreographerFrameScheduler, created the first time that thread calls
 * get.
 */
package app.cast.internal;

public final class ThreadLocalInstance extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return new ChoreographerFrameScheduler();
    }
}
