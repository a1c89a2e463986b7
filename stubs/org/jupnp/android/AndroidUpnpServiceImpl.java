/*
 * Stand-in for the Android host service of the UPnP stack (Cling's AndroidUpnpServiceImpl): not the
 * real library. jUPnP (served) has Cling's classes under org.jupnp but no Android module, so the
 * bound service is written here with only the members the app uses. It runs a jUPnP UpnpServiceImpl
 * whose router opens no sockets of its own: no multicast (SSDP), no datagrams, no stream server.
 * Outgoing HTTP requests (SOAP actions) go through the configuration's stream client when one can be
 * made; jUPnP's default one needs Jetty, which is not here, and then requests are not sent.
 */
package org.jupnp.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.transport.Router;
import org.jupnp.transport.RouterException;
import org.jupnp.transport.RouterImpl;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected Binder binder = new LocalBinder();

    /** What a bound client gets: the running service's control point and registry. */
    protected class LocalBinder extends Binder implements AndroidUpnpService {
        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }

        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpServiceImpl(createConfiguration()) {
            @Override
            protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
                return AndroidUpnpServiceImpl.this.createRouter(getConfiguration(), protocolFactory);
            }
        };
        upnpService.startup();
    }

    protected UpnpServiceConfiguration createConfiguration() {
        return new DefaultUpnpServiceConfiguration();
    }

    /** A router that only sends HTTP requests, through the configuration's stream client if any. */
    protected Router createRouter(final UpnpServiceConfiguration configuration, final ProtocolFactory protocolFactory) {
        return new RouterImpl(configuration, protocolFactory) {
            @Override
            public boolean enable() throws RouterException {
                lock(writeLock);
                try {
                    if (!enabled) {
                        try {
                            streamClient = configuration.createStreamClient();
                        } catch (Throwable t) {
                            Log.w("AndroidUpnpServiceImpl", "no stream client: " + t);
                            streamClient = null;
                        }
                        enabled = true;
                        return true;
                    }
                    return false;
                } finally {
                    unlock(writeLock);
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
