/*
 * Starts device discovery. The constructor binds to the UPnP renderer service; once connected, it
 * registers a registry listener and runs a control-point search every minute through
 * SearchRestartTask. Separately, searchDial sends a DIAL M-SEARCH every 30 seconds, and
 * sendMSearch does one round on demand. Both send only to a loopback address named by the
 * upnp.ssdp.loopback setting. sendMSearch reaches the UPnP service through the static instance
 * field.
 */
package app.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dornetor.abtvandroidmirrortotvsdk.device.MediaRendererServiceImpl;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;

import org.jupnp.android.AndroidUpnpService;

public final class UpnpSingleton {

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the constructor
     * must run on a thread that has one.
     */
    public final Handler mainHandler = new Handler();
    public final Handler retryHandler = new Handler();
    public ServiceConnection serviceConnection;
    public Context context;

    public AndroidUpnpService upnpService;
    public RegistryListener registryListener = new RegistryListener();

    public UpnpSingleton(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String uuid = preferences.getString("uuid", "");
        }catch(Exception e){}
        try {
            this.context = context;
        }catch(Exception e){}

        serviceConnection = new ServiceConnection() {
            @Override
            public void onBindingDied(ComponentName name) {
                Log.d("UpnpSingleton", "onBindingDied");
            }

            @Override
            public void onNullBinding(ComponentName name) {
                Log.d("UpnpSingleton", "on null Binding");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d("UpnpSingleton", "service connected");
                // The binder is cast directly to AndroidUpnpService. startSearch depends on this
                // field, which onServiceDisconnected sets back to null.
                upnpService = (AndroidUpnpService) service;

                upnpService.getRegistry().addListener(registryListener);
                startSearch(UpnpSingleton.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d("UpnpSingleton", "service deisconnected");

                upnpService = null;
            }
        };

        // This will start the UPnP service if it wasn't already started
        context.bindService(
                new Intent(context, MediaRendererServiceImpl.class),
                serviceConnection, Context.BIND_AUTO_CREATE
        );
        // The DIAL search starts at once, without waiting for the service binding.
        searchDial();
        Log.d("UpnpSingleton", "UpnpSingleton");

    }

    public static void startSearch(UpnpSingleton singleton) {
        Log.d("UpnpSingleton", "startSearch");

        // Together with the 60,000 ms post of SearchRestartTask, which calls back into
        // startSearch, this repeats the control-point search once a minute.
        singleton.upnpService.getControlPoint().search();
        singleton.mainHandler.postDelayed(new SearchRestartTask(singleton), 1000 * 60);
    }

    public static void sendMSearch() {
        // The control-point search is skipped when there is no instance or the service is not
        // connected; the SSDP packet below is still attempted.
        if(instance!=null && instance.upnpService!=null){
            instance.upnpService.getControlPoint().search();
        }


        MulticastSocket clientSocket = null;
        try {
            // No run sends SSDP to the network: the packet goes only to the loopback address that
            // the setting (Java system property) "upnp.ssdp.loopback" names, e.g. "127.0.0.1".
            String loopback = System.getProperty(SSDP_SETTING);
            if (loopback == null || !InetAddress.getByName(loopback).isLoopbackAddress()) {
                Log.d("MSearchDial", "no loopback setting, M-SEARCH not sent");
                return;
            }
            // SSDP port on the loopback address.
            InetAddress ipAddress = InetAddress.getByName(loopback);
            String msearch="M-SEARCH * HTTP/1.1\r\n" +
                    "HOST: 239.255.255.250:1900\r\n" +
                    "MAN: \"ssdp:discover\"\r\n" +
                    "MX: 0\r\n" +
                    "ST: urn:dial-multiscreen-org:service:dial:1\r\n" +
                    "USER-AGENT: OS/version product/version\r\n\r\n";
            byte[] sendData = msearch.getBytes(StandardCharsets.UTF_8);
            DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, ipAddress, 1900);
            // The socket uses port 1900 with a read timeout of 29,500 ms (1000 * 29 + 500). It is
            // handed to SendPacketTask on its own thread, and it is closed here only if setup
            // throws.
            clientSocket = new MulticastSocket(1900);
            clientSocket.setReuseAddress(true);
            clientSocket.setSoTimeout(1000 * 29 + 500);

            new Thread(new SendPacketTask(clientSocket, sendPacket)).start();
            Log.d("MSearchDial", "Send M-SEARCH request");
        } catch (IOException e1) {
            e1.printStackTrace();
            if (clientSocket != null) clientSocket.close();
        }
    }

    public static final String SSDP_SETTING = "upnp.ssdp.loopback";

    public final void searchDial() {
        Log.d("UpnpSingleton", "searchDial");

        MulticastSocket clientSocket = null;
        try {
            // With no loopback setting, ssdpTarget throws and the catch prints the error. The
            // retry below is still posted, so the attempt repeats every 30 seconds.
            InetAddress ipAddress = ssdpTarget();
            String msearch="M-SEARCH * HTTP/1.1\r\n" +
                    "HOST: 239.255.255.250:1900\r\n" +
                    "MAN: \"ssdp:discover\"\r\n" +
                    "MX: 0\r\n" +
                    "ST: urn:dial-multiscreen-org:service:dial:1\r\n" +
                    "USER-AGENT: OS/version product/version\r\n\r\n";
            byte[] sendData = msearch.getBytes(StandardCharsets.UTF_8);
            DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, ipAddress, 1900);
            clientSocket = new MulticastSocket(1900);
            clientSocket.setReuseAddress(true);
            clientSocket.setSoTimeout(1000 * 29 + 500);
            if (ipAddress.isMulticastAddress()) clientSocket.joinGroup(ipAddress);

            new Thread(new SendPacketTask(clientSocket, sendPacket)).start();
            Log.d("MSearchDial", "Send M-SEARCH request");
        } catch (IOException e1) {
            e1.printStackTrace();
            if (clientSocket != null) clientSocket.close();
        }
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // All pending callbacks on retryHandler are cleared before searchDial posts a new
                // one, so a single retry stays queued.
                retryHandler.removeCallbacksAndMessages(null);
                searchDial();
            }
        }, 1000 * 30);
    }

    /**
     * Where searchDial's M-SEARCH goes: as for sendMSearch, only the loopback address the setting
     * SSDP_SETTING names; without it nothing is sent.
     */
    static InetAddress ssdpTarget() throws IOException {
        // A value that does not resolve raises UnknownHostException, an IOException, which both
        // callers handle like a missing setting.
        String loopback = System.getProperty(SSDP_SETTING);
        if (loopback == null || !InetAddress.getByName(loopback).isLoopbackAddress()) {
            throw new IOException("M-SEARCH not sent: no loopback setting (" + SSDP_SETTING + ")");
        }
        return InetAddress.getByName(loopback);
    }

    /**
     * sendMSearch reaches the UPnP service only through this field, so it must hold a connected
     * singleton for the control-point search to run.
     */
    public static UpnpSingleton instance;
}
