/*
 * A UPnP Android service that logs binds and, on destroy, shuts down the UPnP stack off the main
 * thread. ShutdownTask receives the base class's upnpService and calls shutdown() in the
 * background.
 */
package com.dornetor.abtvandroidmirrortotvsdk.device;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import org.jupnp.UpnpService;
import org.jupnp.android.AndroidUpnpServiceImpl;

public class MediaRendererServiceImpl extends AndroidUpnpServiceImpl {
    /**
     * Runs shutdown on an AsyncTask worker thread so the network teardown does not block onDestroy
     * on the main thread.
     */
    public final class ShutdownTask extends AsyncTask<UpnpService, Void, Void>{

        @Override
        public final Void doInBackground(UpnpService... upnpServices) {
            UpnpService service = upnpServices[0];
            // The service may be null if it was never started, and in that case there is nothing
            // to shut down.
            if (null == service) {
                return null;
            }
            try {
                service.shutdown();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Log.i("mediaRendererServiceImpl", "On onbind ...");
        return super.onBind(intent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Runs after super.onDestroy(); any exception from starting the task is only printed.
            new ShutdownTask().execute(upnpService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
