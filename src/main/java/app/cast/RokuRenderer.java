/*
 * Drives a networked receiver through HTTP requests to its control port and a TCP side channel.
 * Construction derives the control URLs from the device descriptor and starts a heartbeat that
 * fetches the installed-apps list every 2 s. Each beat updates reachability, receiverStatus and
 * the auth flags, and the device is dropped after five straight misses. Launches are HTTP POSTs;
 * once playUri's launch succeeds, initiateCommunication opens a SocketClient. Position polls,
 * orientation updates and stop commands go through that client with replacePending, and are
 * skipped while no connection exists.
 */
package app.cast;

import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import app.mirror2.ConnectionManager;
import app.mirror2.FileLogger;
import app.mirror2.FileStore;
import app.mirror2.HttpRequestTask;
import app.mirror2.SocketClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;

import org.jupnp.model.meta.RemoteDevice;

public final class RokuRenderer extends DlnaRenderer {
    /**
     * Whether the last successful heartbeat found the fixed app id in the installed-apps listing;
     * heartbeat flips it only when the new result differs, so the log records only changes.
     */
    public boolean isActiveRokuDevice = false;
    /**
     * Set by each heartbeat: true only after a reply below 400, false after an error status or an
     * IOException; isReady returns it.
     */
    public boolean deviceReachable = false;
    /**
     * requiresAuth is set by a 401 heartbeat reply and forbidden by a 403; while either is set,
     * failed heartbeats are not counted toward removal.
     */
    public boolean requiresAuth = false;
    public boolean forbidden = false;
    /**
     * Consecutive heartbeats that failed without an auth status; any reachable reply resets it to
     * 0, and the fifth miss removes the device.
     */
    public int heartbeatMisses = 0;
    public String queryAppsUrl = null;
    public String launchUrlBase = null;
    public String appInstallUrl = null;
    public String baseUrl = null;
    public URL appIdQueryUrl = null;
    public SocketClient tcpConnection = null;
    /**
     * Set by stop for any reason other than TrialExpired, and cleared when playUri's launch
     * succeeds.
     */
    public boolean stopped = false;
    public final Handler socketHandler;
    public int socketRetries = 0;
    public boolean trialExpired = false;
    /**
     * True from the moment initiateCommunication closes an old connection until a new socket
     * reports connected.
     */
    public boolean socketPending = false;
    /**
     * Milliseconds before initiateCommunication tries again, both after closing an old connection
     * and after a failed connect.
     */
    private static final long socketRetryDelay = 4000;

    public RokuRenderer(RemoteDevice device) {
        super(device);
        FileLogger.log("RokuRenderer", "RokuRenderer " + this.friendlyName);
        this.alias = "ROKU";
        // Endpoints are built before heartbeat because heartbeat opens appIdQueryUrl. This first
        // heartbeat makes its HTTP request on the constructing thread; later beats are posted to
        // the inherited handler.
        buildEndpoints();
        heartbeat();
        // socketHandler runs on backgroundThread's looper and carries initiateCommunication's
        // delayed retries.
        socketHandler = new Handler(backgroundThread.getLooper());
    }




    // Opens the TCP channel to the receiver app, retrying after a delay while it cannot connect.
    public static void initiateCommunication(RokuRenderer renderer) {
        FileLogger.log("RokuRenderer", "initiateCommunicationChannel");
        // An existing connection is torn down first and the reconnect is deferred by
        // socketRetryDelay; the deferred call then finds tcpConnection null and takes the connect
        // branch.
        if (renderer.tcpConnection != null) {
            renderer.tcpConnection.close();
            renderer.tcpConnection = null;
            FileLogger.log("RokuRenderer", "closing tcp socket");
            renderer.socketPending = true;
            renderer.socketHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initiateCommunication(renderer);
                }
            }, socketRetryDelay);
        } else {
            renderer.socketRetries = 0;
            renderer.tcpConnection = new SocketClient(renderer.host, new RokuListener(renderer));
            Socket tcpSocket = renderer.tcpConnection.socket;
            // The connection state is read right after SocketClient is built; a null socket counts
            // as not connected.
            boolean isConnected = tcpSocket != null && tcpSocket.isConnected();
            // A failed connect discards the client and schedules another attempt after
            // socketRetryDelay, and attempts keep following until a socket connects.
            if (!isConnected) {
                renderer.tcpConnection.close();
                renderer.tcpConnection = null;
                FileLogger.log("RokuRenderer", "tcpSocket is not Connected");
                renderer.socketHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initiateCommunication(renderer);
                    }
                }, socketRetryDelay);
            } else {
                FileLogger.log("RokuRenderer", "tcpSocket.isConnected");
                renderer.socketPending = false;
            }
        }
    }

    @Override
    public void pollPositionInfo() {
        // Skipped without a TCP connection; heartbeat calls this on every reachable beat, so once
        // connected a position query goes out every 2 s.
        if (tcpConnection != null) {
            tcpConnection.replacePending("GET position", false);
        }
    }

    @Override
    public void checkReceiverAppStatus(StatusCallback callback) {
        // Answers at once with the cached receiverStatus, set by heartbeat or an installed check,
        // without contacting the device.
        callback.onStatusResult(receiverStatus);
    }

    @Override
    public boolean isReady() {
        return deviceReachable;
    }



    @Override
    public void launchInstallationPage() {
        LaunchResponseLogger resultListener = new LaunchResponseLogger();
        Log.d("RokuRenderer", "ROKU app appInstallUrl =" + appInstallUrl);
        // POSTs to the appInstallUrl built in buildEndpoints; LaunchResponseLogger only logs the
        // reply.
        new HttpRequestTask(resultListener, appInstallUrl, "POST").execute();
    }

    @Override
    public void launchReceiverApp(LaunchCallback callback) {
        // An empty query makes the launch URL launchUrlBase itself; the result arrives through
        // LaunchResultCallback.
        postLaunch(callback, "");
    }


    // Launches the receiver app with the stream URL and its container type as query parameters.
    @Override
    public void playUri(String uri) {
        DlnaRenderer.LaunchCallback launchCallback;
        FileLogger.log("RokuRenderer", " trying to play uri" + uri + " on device " + this.friendlyName + " alias " + alias);
        // The stream URL is encoded into the url parameter. The format defaults to ts and becomes
        // mp4 only when the URI ends with mp4, compared case-sensitively, so a URI ending in MP4
        // is sent as ts.
        String query = "?streamformat=ts&url=" + URLEncoder.encode(uri);
        if (uri.endsWith("mp4"))
            query = "?streamformat=mp4&url=" + URLEncoder.encode(uri);

        // Only a successful launch clears stopped and reopens the TCP channel; a failed launch is
        // just logged.
        launchCallback = launched -> {
            Log.d("RokuRenderer", "onReceiverAppLaunchResult=" + launched);
            if (launched) {
                stopped = false;
                initiateCommunication(this);
            }
        };
        postLaunch(launchCallback, query);
    }

    @Override
    public void stop(String reason) {
        Log.d("RokuRenderer", "stop called on " + this.friendlyName + "reason " + reason);
        // The stop command is sent only over an open connection; the flags below are updated
        // either way.
        if (tcpConnection != null) {
            tcpConnection.replacePending("action/stop", true);
        }
        // TrialExpired, matched ignoring case, sets trialExpired instead of stopped, so stopped
        // keeps its earlier value for that reason.
        if (reason.equalsIgnoreCase("TrialExpired")) {
            trialExpired = true;
        } else {
            this.stopped = true;
        }
    }

    @Override
    public void updateOrientation(int orientation, boolean isTablet) {
        String deviceKind = "iPhone ";
        if (isTablet)
            deviceKind = "iPad";
        String orientationName = "portrait";
        // Every value other than portrait, undefined included, is sent as landscape.
        if (orientation != Configuration.ORIENTATION_PORTRAIT)
            orientationName = "landscape";
        String prefix = "action/appupdate ";
        String suffix = " Purchased";
        // Portrait with isTablet false gives "action/appupdate iPhone portrait Purchased".
        // Landscape with isTablet true gives "action/appupdate iPadlandscape Purchased".
        String command = prefix + deviceKind + orientationName + suffix;
        if (tcpConnection != null) {
            tcpConnection.replacePending(command, false);
        }
    }

    public void buildEndpoints() {
        String descriptor = descriptorUrl.toString();
        String path = descriptorUrl.getPath();
        // baseUrl becomes the descriptor URL cut just before its path, leaving scheme, host and
        // port.
        if (descriptor.contains(path)) {
            baseUrl = descriptor.substring(0, descriptor.indexOf(path));
        }
        // A descriptor whose base names a different host, or a base that could not be found, falls
        // back to the device host with port 8060.
        if (baseUrl != null && host != null && !baseUrl.contains(host)) {
            baseUrl = "http://" + host + ":8060";
        } else if (baseUrl == null) {
            baseUrl = "http://" + host + ":8060";
        }
        // The same fixed id appears in the launch URL, the install URL and heartbeat's
        // installed-app scan; all three must stay in step for status detection to match launches.
        launchUrlBase = baseUrl + "/launch/" + "571562";
        appInstallUrl = baseUrl + "/launch/11?contentID=" + "571562";
        queryAppsUrl = baseUrl + "/query/apps";
        try {
            appIdQueryUrl = new URL(queryAppsUrl);
            Log.d("RokuRenderer", "appIDQuery " + appIdQueryUrl.toString() + " descriptorUrl = " + descriptorUrl + " host = " + host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    // Queries the installed apps every two seconds; removes the device after repeated misses.
    public void heartbeat() {
        int responseCode;
        String responseBody;
        if (appIdQueryUrl == null) {
            buildEndpoints();
        }
        try {
            HttpURLConnection client = (HttpURLConnection) appIdQueryUrl.openConnection();
            client.connect();
            responseCode = client.getResponseCode();
            responseBody = FileStore.readResponse(client);
            // Any status below 400 marks the device reachable and clears both auth flags before
            // the installed-app scan.
            if (responseCode < 400) {
                deviceReachable = true;
                forbidden = false;
                requiresAuth = false;
                boolean isActiveRokuDevice = false;
                if (responseBody != null) {
                    // The body is lowercased and split into lines; any line containing the fixed
                    // id marks the app as present.
                    String[] messages = responseBody.toLowerCase().split("\n");
                    for (String line : messages) {
                        if (line.contains("571562")) {
                            isActiveRokuDevice = true;
                            break;
                        }
                    }
                }
                if (this.isActiveRokuDevice != isActiveRokuDevice) {
                    this.isActiveRokuDevice = !this.isActiveRokuDevice;
                    FileLogger.log("RokuRenderer", "isActiveRokuDevice=" + this.isActiveRokuDevice);
                }
                // Status 0 when the app was found and 2 when not, pushed to ConnectionManager only
                // for the active renderer.
                this.receiverStatus = this.isActiveRokuDevice ? 0 : 2;
                if (this.isActiveRenderer())
                    ConnectionManager.postState(this.receiverStatus);
            } else if (responseCode == 401) {
                this.forbidden = false;
                this.requiresAuth = true;
                receiverStatus = -1;
                if (isActiveRenderer())
                    ConnectionManager.postState(receiverStatus);
                deviceReachable = false;
            } else if (responseCode == 403) {
                forbidden = true;
                requiresAuth = false;
                receiverStatus = -1;
                if (isActiveRenderer())
                    ConnectionManager.postState(receiverStatus);
                deviceReachable = false;
            } else {
                deviceReachable = false;
                forbidden = false;
                requiresAuth = false;
                FileLogger.log("RokuRenderer", "the roku device is not reachable");
            }
        } catch (IOException e) {
            e.printStackTrace();
            deviceReachable = false;
        }
        // A reachable beat resets the miss count and polls position over TCP.
        if (deviceReachable) {
            if (heartbeatMisses > 0)
                FileLogger.log("RokuRenderer", "We have a pulse.. The patient is not dead " + friendlyName);
            heartbeatMisses = 0;
            pollPositionInfo();
        } else if (!forbidden && !requiresAuth) {
            FileLogger.log("RokuRenderer", "no heartbeat");
            heartbeatMisses++;
            // Misses run 1 through 5 across consecutive failed beats. The fifth exceeds 4, removes
            // the device through DeviceManager and returns without rescheduling, which ends the
            // heartbeat.
            if (heartbeatMisses > 4) {
                FileLogger.log("RokuRenderer", "No heartbeat detected. I believe the patient has died and is ready for burrial " + friendlyName);
                DeviceManager deviceManager = DeviceManager.getInstance();
                RemoteDevice remoteDevice = device;
                if (remoteDevice != null && remoteDevice.getType() != null && remoteDevice.getType().getType() != null) {
                    deviceManager.removeDevice(new DlnaRenderer(remoteDevice));
                }
                return;
            }
        }
        // Schedules the next beat in 2 s on the inherited handler. The run first clears every
        // pending callback and message on that handler, including any not posted by heartbeat,
        // before beating again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                heartbeat();
            }
        }, 2000);
    }

    /**
     * Shared by launchReceiverApp and playUri: the query is appended to launchUrlBase and POSTed
     * through HttpRequestTask, and LaunchResultCallback turns the reply into the boolean for the
     * callback.
     */
    public void postLaunch(LaunchCallback callback, String query) {
        LaunchResultCallback resultListener = new LaunchResultCallback(callback);
        String launchUrl = this.launchUrlBase + query;
        FileLogger.log("RokuRenderer", "ROKU app launch url =" + launchUrl);
        new HttpRequestTask(resultListener, launchUrl, "POST").execute();
    }

}
