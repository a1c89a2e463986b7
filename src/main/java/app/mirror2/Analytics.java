package app.mirror2;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import pa.o2_2;
import pa.t1_2;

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
        Analytics thiz = Analytics.instance;
        // Events are dropped silently while no instance is set.
        if(thiz == null)
            return;

        t1_2 measurement = thiz.firebaseAnalytics.a;
        // Every call records "app_open" first, then an event named from type, both with the same
        // bundle.
        measurement.g(new o2_2(measurement, null, "app_open", bundle, false));
        String type_name = i5.g_2.d(type);
        t1_2 typeMeasurement = thiz.firebaseAnalytics.a;
        typeMeasurement.g(new o2_2(typeMeasurement, null, type_name, bundle, false));
    }
}
