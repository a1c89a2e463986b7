/*
 * Handler bound to a given looper whose handleMessage ignores messages, so only posted runnables
 * have an effect.
 */
package app.cast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class DelayedRetryHandler extends Handler {
    public DelayedRetryHandler(Looper mainLooper) {
        super(mainLooper);
    }
    @Override
    public void handleMessage(Message inputMessage) { }
}
