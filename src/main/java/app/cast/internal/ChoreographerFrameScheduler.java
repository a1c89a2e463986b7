/*
 * Posts frame tasks as Choreographer frame callbacks, storing one FrameCallbackAdapter on each
 * task and reusing it on later posts.
 */
package app.cast.internal;

import android.annotation.TargetApi;
import android.view.Choreographer;

@TargetApi(16)
public final class ChoreographerFrameScheduler extends FrameScheduler {
    /**
     * Fetched at construction; getInstance() returns the choreographer of the thread that builds
     * this scheduler.
     */
    public final Choreographer choreographer = Choreographer.getInstance();

    @Override
    public final void schedule(FrameTask frameTask) {
        Choreographer choreographer = this.choreographer;
        // The frame callback is created lazily and reused.
        if (frameTask.frameCallback == null) {
            frameTask.frameCallback = new FrameCallbackAdapter(frameTask);
        }
        choreographer.postFrameCallback(frameTask.frameCallback);
    }
}
