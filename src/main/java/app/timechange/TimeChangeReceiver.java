/*
 * Reacts to any broadcast it is registered for by logging the intent's action and calling onEvent
 * on each listener held by the service manager's event dispatcher. A listener that throws is
 * logged and the loop moves on to the next one.
 */
package app.timechange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dispatch.EventDispatcher;

import events.EventListener;

import java.util.Set;

import platform.Log2;

import services.ServiceManager;

public final class TimeChangeReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Log2.debug("TimeChangeListener", "onReceive Intent : " + intent.getAction(), null);
        EventDispatcher eventDispatcher = ServiceManager.getInstance().eventDispatcher;
        // Listeners run with the set's lock held, so other code locking the same set waits until
        // all have returned.
        synchronized (eventDispatcher.listeners) {
            for (EventListener eventListener : (Set<EventListener>) eventDispatcher.listeners) {
                try {
                    eventListener.onEvent();
                } catch (Exception e) {
                    Log2.error("EventManager", "Exception when calling listener :" + eventListener, null);
                }
            }
        }
    }
}
