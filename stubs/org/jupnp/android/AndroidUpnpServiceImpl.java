/*
 * Stand-in for the Android host service of the UPnP stack (Cling's AndroidUpnpServiceImpl): not the
 * real library. jUPnP (served) has Cling's classes under org.jupnp but no Android module, so the
 * bound service is written here with only the members the app uses. It runs a jUPnP UpnpServiceImpl
 * whose router opens no sockets of its own: no multicast (SSDP), no datagrams, no stream server.
 * Outgoing HTTP requests (descriptors, SOAP actions) go through UrlConnectionStreamClient
 * (HttpURLConnection), since jUPnP's own stream client needs Jetty, which is not here.
 * Discovery never goes to the network: a search answers only with the devices whose description
 * URLs the system property upnp.discovery names (comma-separated, loopback hosts only; e.g.
 * http://127.0.0.1:8080/description.xml). jUPnP's own RetrieveRemoteDescriptors fetches and binds
 * each one and adds it to the registry, as it does for an SSDP search response. Without the
 * property a search finds nothing.
 */
package org.jupnp.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.net.InetAddress;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.message.OutgoingDatagramMessage;
import org.jupnp.model.message.discovery.OutgoingSearchRequest;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;
import org.jupnp.protocol.RetrieveRemoteDescriptors;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.transport.Router;
import org.jupnp.transport.RouterException;
import org.jupnp.transport.RouterImpl;
import org.jupnp.transport.spi.StreamClient;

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

    /** The system property naming the loopback device description URLs a search finds. */
    public static final String DISCOVERY_PROPERTY = "upnp.discovery";

    protected UpnpServiceConfiguration createConfiguration() {
        // false: skip jUPnP's refusal to run its default configuration on Android.
        return new DefaultUpnpServiceConfiguration(false) {
            @Override
            public StreamClient createStreamClient() {
                return new UrlConnectionStreamClient(getSyncProtocolExecutorService());
            }
        };
    }

    /**
     * Answers a search with the devices the discovery property names: each loopback description URL
     * is retrieved and bound by jUPnP, which adds the device to the registry.
     */
    protected void answerSearch(UpnpService service) {
        String urls = System.getProperty(DISCOVERY_PROPERTY);
        if (urls == null) {
            return;
        }
        for (String url : urls.split(",")) {
            try {
                URL descriptorUrl = new URL(url.trim());
                if (!InetAddress.getByName(descriptorUrl.getHost()).isLoopbackAddress()) {
                    Log.w("AndroidUpnpServiceImpl", "not a loopback description URL, skipped: " + url);
                    continue;
                }
                RemoteDevice device = new RemoteDevice(new RemoteDeviceIdentity(
                        new UDN(UUID.nameUUIDFromBytes(url.trim().getBytes("UTF-8"))), 1800, descriptorUrl,
                        null, InetAddress.getLoopbackAddress()));
                service.getConfiguration().getAsyncProtocolExecutor().execute(new RetrieveRemoteDescriptors(service, device));
            } catch (Exception e) {
                Log.w("AndroidUpnpServiceImpl", "bad description URL " + url + ": " + e);
            }
        }
    }

    /** A router that sends HTTP requests through the configuration's stream client and answers searches from the discovery property. */
    protected Router createRouter(final UpnpServiceConfiguration configuration, final ProtocolFactory protocolFactory) {
        return new RouterImpl(configuration, protocolFactory) {
            // A search sends its request several times; it is answered once.
            private final Set<OutgoingDatagramMessage> answered =
                    Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<OutgoingDatagramMessage, Boolean>()));

            @Override
            public void send(OutgoingDatagramMessage msg) throws RouterException {
                if (msg instanceof OutgoingSearchRequest && answered.add(msg)) {
                    answerSearch(protocolFactory.getUpnpService());
                }
            }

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
