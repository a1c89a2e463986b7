package app.mirror2;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * logEvent works through the static instance, which must be assigned before events are recorded.
 */
public final class Analytics
{
    static public Analytics instance;
    public FirebaseAnalytics firebaseAnalytics;

    public Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    static public void logEvent(Bundle bundle, int type){
        Analytics current = Analytics.instance;
        // Events are dropped silently while no instance is set.
        if(current == null)
            return;

        FirebaseAnalytics analytics = current.firebaseAnalytics;
        // Every call records "app_open" first, then an event named from type, both with the same
        // bundle.
        analytics.logEvent("app_open", bundle);
        // The event names are an enum that did not come with the code; the type number names it.
        String typeName = "event_" + type;
        analytics.logEvent(typeName, bundle);
    }
}
