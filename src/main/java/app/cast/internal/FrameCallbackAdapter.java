/*
 * Connects Android Choreographer frame callbacks to a FrameTarget. Each frame calls onFrame on the
 * target, and the frame time is ignored.
 */
package app.cast.internal;

import android.view.Choreographer;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final FrameTarget target;

    public FrameCallbackAdapter(FrameTask target) {
        this.target = target;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        target.onFrame();
    }
}
