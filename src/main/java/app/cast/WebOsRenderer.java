/*
 * Controls an LG webOS TV through Connect SDK, using a receiver app on the TV when it is installed
 * and otherwise playing over DLNA. The constructor connects the device and registers a socket
 * listener with the shared WebSocketService, which the launched receiver app connects back to.
 * App-list polling sets receiverStatus, alias and supportsCmaf from whether that app is installed.
 * Playback closes the receiver app first, and the app's status messages then drive loadUri,
 * sendPlay, transportState and buffering delay tuning. Commands reach the TV only through
 * sendMessage on the open socket.
 */
package app.cast;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.mirror2.ConnectionManager;
import app.mirror2.FileLogger;
import app.mirror2.FileStore;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import media.SyncClock;
import server.WebSocketService;
import org.java_websocket.WebSocket;

import org.jupnp.support.model.TransportState;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebOsRenderer extends DlnaRenderer {
    /**
     * Main-looper handler shared by every instance for delayed work such as app-list polling and
     * launch retries.
     */
    public static final Handler mainHandler;
    public ConnectableDevice connectableDevice;
    /**
     * Set by updateReceiverAppState to the parsed OS release, or 0 when no numeric prefix parses.
     * It stays -0.001 until then.
     */
    public double webOsVersion;
    /**
     * 1 ready, 2 disconnected or failed, 3 pairing required; written by DeviceEventListener.
     */
    public int connectionState;
    /**
     * Listener for app-list fetches. DeviceEventListener creates it once, and launchReceiverApp
     * replaces it when receiverStatus is -1.
     */
    public Launcher.AppListListener appListListener;
    public AppInfo receiverAppInfo;
    /**
     * Filled by AppLaunchCallback and cleared by CloseAppCallback. When it is null,
     * closeReceiverApp builds one for the receiver app id.
     */
    public LaunchSession launchSession;
    /**
     * URL from play, sent as "url" in the LOAD command by loadUri.
     */
    public String receiverMediaUrl;
    /**
     * Only when true does a "none" status with msg "init" trigger loadUri.
     */
    public boolean initRequested;
    /**
     * Socket from the receiver app, accepted only from this TV's host address. sendMessage drops
     * messages while it is null or closed.
     */
    public WebSocket webSocketConnection;
    /**
     * First sessionId seen from the receiver; later ids are ignored while it is set.
     */
    public String sessionId;
    public WebSocketService.WebSocketListener socketListener;
    public WebOSTVService webOsService;
    /**
     * When true, the next "ready" status sends PLAY and clears it.
     */
    public boolean playPending;
    /**
     * Read by AppListCallback, which launches the app once it is found and then clears this.
     */
    public boolean launchPending;
    /**
     * Takes over play, stop and getTransportState when receiverStatus is not 0.
     */
    public DlnaRenderer fallbackRenderer;
    /**
     * Delay bounds and adjustment bookkeeping in nanoseconds, updated when the receiver reports
     * buffering.
     */
    public long minAcceptableDelay;
    public long acceptableDelay;
    public long lastDelayAdjustNanos;
    public int delayAdjustCount;

    public WebOsRenderer(ConnectableDevice tvDevice) {
        super(0);
        webOsVersion = -0.001;
        connectionState = 2;
        appListListener = null;
        receiverAppInfo = null;
        launchSession = null;
        initRequested = false;
        sessionId = null;
        playPending = false;
        launchPending = false;
        fallbackRenderer = null;
        connectableDevice = tvDevice;
        if (tvDevice != null) {
            DeviceService service = tvDevice.getServiceByName("webOS TV");
            webOsService = (WebOSTVService) service;
        }
        friendlyName = tvDevice.getFriendlyName();
        Log.d("ConnectSDKRenderer", friendlyName + " " + webOsVersion);
        FileLogger.log("ConnectSDKRenderer", "ConnectSDKRenderer " + friendlyName);
        modelName = tvDevice.getModelName();
        modelNumber = tvDevice.getModelNumber();
        deviceKey = tvDevice.getId();
        host = tvDevice.getIpAddress();
        alias = "LGDLNATV";
        supportsCmaf = false;

        // Registered before connect() so onDeviceReady and failure events from this connection
        // reach DeviceEventListener.
        DeviceEventListener deviceEventListener = new DeviceEventListener(this);
        connectableDevice.addListener(deviceEventListener);
        tvDevice.connect();
        manufacturer = "lg";
         // Each callback compares the remote address with this TV's host, so connections and
         // messages from other addresses are only logged.
         socketListener = new WebSocketService.WebSocketListener() {
            @Override
            public void onOpen(WebSocket conn) {
                if (host.equalsIgnoreCase(conn.getRemoteSocketAddress().getAddress().getHostAddress())) {
                    FileLogger.log("ConnectSDKRenderer", friendlyName + " connected with webserver");
                    webSocketConnection = conn;
                } else {
                    Log.d("ConnectSDKRenderer", "host = " + host + ", getRemoteSocketAddress=" + conn.getRemoteSocketAddress().getAddress().getHostAddress());
                }
            }

            @Override
            public void onClose(WebSocket conn) {
                if (host.equalsIgnoreCase(conn.getRemoteSocketAddress().getHostString())) {
                    webSocketConnection = null;
                }
                Log.d("ConnectSDKRenderer", friendlyName + " closed connection");

            }

            @Override
            public String getHost() {
                return host;
            }

            @Override
            public void onError(Exception ex) {
                Log.d("ConnectSDKRenderer", friendlyName + "connection got a problem, " + ex.getLocalizedMessage());
            }


            @Override
            public void onMessage(WebSocket connection, String message) {
                if (host.equalsIgnoreCase(connection.getRemoteSocketAddress().getAddress().getHostAddress())) {
                    String json = message;
                    Log.d("ConnectSDKRenderer", friendlyName + " sent message =" + message);
                    // Keepalive answered with "__pong__" without JSON parsing.
                    if (message.equalsIgnoreCase("__ping__")) {
                        sendMessage("__pong__");
                    } else {
                        try {
                            // Expects
                            // {"message":{"status","sessionId","msg","buffer","position"}}. A
                            // missing key throws, and the catch below logs the text as malformed.
                            JSONObject msg = new JSONObject(message).getJSONObject("message");
                            if (msg == null) {
                            } else {
                                long timestamp = System.nanoTime();
                                String status = msg.getString("status");
                                String sessionId = msg.getString("sessionId");
                                String statusMsg = msg.getString("msg");
                                json = statusMsg;
                                if (statusMsg.equalsIgnoreCase("sendHeartBeat")) {
                                    sendMessage("heartbeat");
                                }
                                if (sessionId != null && WebOsRenderer.this.sessionId == null) {
                                    Log.d("ConnectSDKRenderer", "got new sessionId " + sessionId);
                                    WebOsRenderer.this.sessionId = sessionId;
                                }
                                // Saved so the transition handling below can compare against it.
                                String oldTransportState = transportState;
                                // Not part of the else-if chain, so the readiness state set here
                                // stays unless status also matches one of the cases below.
                                if (status.equalsIgnoreCase("ready")) {
                                    transportState = "MIRRORING_TO_TV_READY";
                                    if (playPending) {
                                        sendPlay();
                                        playPending = false;
                                    }
                                }
                                if (status.equalsIgnoreCase("playing")) {
                                    transportState = TransportState.PLAYING.getValue();
                                } else if (status.equalsIgnoreCase("paused")) {
                                    transportState = TransportState.PAUSED_PLAYBACK.getValue();
                                } else if (status.equalsIgnoreCase("stopped")) {
                                    transportState = TransportState.STOPPED.getValue();
                                } else if (status.equalsIgnoreCase("buffering")) {
                                    if (!transportState.equalsIgnoreCase("MIRRORING_TO_TV_BUFFERING")) {
                                        transportState = "MIRRORING_TO_TV_BUFFERING";
                                        Log.d("ConnectSDKRenderer", "shit is buffering again minAcceptableDelay = " + minAcceptableDelay + " acceptableDelay = " + acceptableDelay);
                                        long now = System.nanoTime();
                                        // At most every two seconds, move the minimum delay towards the acceptable delay and raise both
                                        if (now > lastDelayAdjustNanos + 2000000000) {
                                            // Weights acceptableDelay 2n against one for the old
                                            // minimum, then adds about 0.167 s. For example, with
                                            // n=1, acceptable 2 s and minimum 1 s, long division
                                            // gives 5e9/3 = 1,666,666,666. Adding 166,666,666.67
                                            // then truncates to 1,833,333,332 ns.
                                            minAcceptableDelay = (long) ((delayAdjustCount * acceptableDelay * 2L + minAcceptableDelay) / (delayAdjustCount * 2 + 1) + 1.6666666666666666E8);
                                            // Caps the minimum at 6 s.
                                            if (minAcceptableDelay > 6000000000L) {
                                                minAcceptableDelay = 6000000000L;
                                            }
                                            delayAdjustCount++;
                                            // Each adjustment raises acceptableDelay by 0.5 s, so
                                            // later averages pull the minimum higher.
                                            acceptableDelay += 500000000;
                                            lastDelayAdjustNanos = now;
                                        }
                                    }

                                } else if (status.equalsIgnoreCase("finished")) {
                                    transportState = TransportState.STOPPED.getValue();
                                } else if (status.equalsIgnoreCase("error")) {
                                    // Returns before transition handling and position parsing, so
                                    // transportState keeps its previous value.
                                    return;
                                } else if (status.equalsIgnoreCase("none")) {
                                    transportState = "NONE";
                                    // LOAD is sent only after an explicit init request, and a
                                    // heartbeat goes first.
                                    if (statusMsg.equalsIgnoreCase("init") && initRequested) {
                                        Log.d("ConnectSDKRenderer", "got init msg from" + friendlyName);
                                        sendMessage("heartbeat");
                                        loadUri();
                                    }
                                }
                                // Entering STOPPED closes the receiver app with three retries.
                                // Leaving STOPPED is logged but returns before DeviceManager is
                                // told and before position parsing.
                                if (!oldTransportState.equalsIgnoreCase(transportState)) {
                                    if (transportState.equalsIgnoreCase(TransportState.STOPPED.getValue())) {
                                        closeReceiverApp(new CloseAppCallback(WebOsRenderer.this, 3));
                                    }
                                    FileLogger.log("ConnectSDKRenderer", "transportInfo " + transportState);
                                    if (oldTransportState.equalsIgnoreCase(TransportState.STOPPED.getValue())) {
                                        return;
                                    }
                                    DeviceManager.getInstance().updateTransportState();
                                }
                                if (statusMsg.equalsIgnoreCase("Got initial segment")) {
                                }


                                // Read after the state handling, so a message without buffer or
                                // position still updates transportState before the exception.
                                double buffered = msg.getDouble("buffer");
                                double position = msg.getDouble("position");
                                // elapsedSeconds takes the truncated position. When the whole
                                // second changes, the sync clock is reset and
                                // ConnectionManager.lastUpdateNanos is stamped.
                                if (position > 0) {
                                    long oldElapsed = elapsedSeconds;
                                    elapsedSeconds = (long) position;

                                    if (elapsedSeconds != oldElapsed) {
                                        long delta = (long) (position * 1e9 - System.nanoTime());
                                        SyncClock.getInstance(false).reset();
                                        ConnectionManager.lastUpdateNanos = System.nanoTime();
                                    }
                                }
                                if (buffered > 0 && position > 0) {
                                    long delta = (long) (((position + buffered) * 1e9 - System.nanoTime()) / (buffered / position + 1));
                                }
                            }
                        } catch (Throwable t) {
                            // json holds the raw message, or the receiver's msg text once that was
                            // read.
                            Log.e("ConnectSDKRenderer", "Could not parse malformed JSON: \"" + json + "\"");
                        }
                    }
                } else {
                    Log.d("ConnectSDKRenderer", "onMessage host = " + host + ", getRemoteSocketAddress=" + connection.getRemoteSocketAddress().getAddress().getHostAddress());
                }
            }

        };

        // Created lazily. launchReceiverApp may replace it later and carry the registered
        // listeners over.
        if (WebSocketService.instance == null) {
            WebSocketService.instance = new WebSocketService();
        }
        WebSocketService.instance.listeners.add(socketListener);
    }

    /**
     * Scans the TV's app list for the receiver app. If found: receiverStatus 0, "LGTVNative", the
     * version is parsed and supportsCmaf is set. If not found: receiverStatus 1 and "LGDLNATV".
     * ConnectionManager is told only when this TV is the current LG device and the status changes
     * to 0, or from 0 to 1.
     */
    public static void updateReceiverAppState(WebOsRenderer renderer, List<AppInfo> appList) {
        // Records whether a '.' was already seen in the fallback version parse, so a second dot
        // ends the numeric prefix.
        boolean found = false;
        Iterator<AppInfo> it = appList.iterator();
        while (it.hasNext()) {
            AppInfo appInfo = it.next();
            if (appInfo.getId().equalsIgnoreCase("RECEIVER_APP_ID")) {
                // Reported only when the status changes to 0, so repeated polls that find the app
                // stay quiet.
                if (renderer.receiverStatus != 0) {
                    DlnaRenderer current = DeviceManager.getCurrentDevice();
                    if (current != null && current.friendlyName.equalsIgnoreCase(renderer.friendlyName) && current.alias.contains("LG")) {
                        ConnectionManager.setState(0);
                    }
                    FileLogger.log("ConnectSDKRenderer", "device " + renderer.friendlyName + " has receiver App installed");
                }
                renderer.receiverStatus = 0;
                renderer.alias = "LGTVNative";
                // webOsService comes from the constructor's lookup of the "webOS TV" service.
                String version = renderer.webOsService.getOsReleaseverion();
                double releaseVersion = 0;
                try {
                    releaseVersion = Double.parseDouble(version);
                } catch (NumberFormatException e) {
                    // Fall back to the leading "digits[.digits]" part of the version
                    for (int index = 0; index < version.length(); index++) {
                        // For example, "4.10.2" accepts the first dot and stops at the second,
                        // parsing "4.10" as 4.1, while "5x" parses "5" as 5.0.
                        if ('.' == version.charAt(index) && found == false) {
                            found = true;
                        } else if (version.charAt(index) < '0' || version.charAt(index) > '9') {
                            String prefix = version.substring(0, index);
                            try {
                                releaseVersion = Double.parseDouble(prefix);
                            } catch (NumberFormatException e1) {
                            }
                            break;
                        }
                    }
                }
                renderer.webOsVersion = releaseVersion;
                // supportsCmaf selects "cmaf" in loadUri. For example, 3.5 or 4.0 gives true, while
                // 3.0 or an unparsed 0 gives false.
                renderer.supportsCmaf = (releaseVersion > 3.49 || releaseVersion < 0) ? true : false;
                renderer.receiverAppInfo = appInfo;
                return;
            }
        }
        // Losing an app that was found before switches ConnectionManager to state 1 and opens the
        // store page, but only for the current LG device.
        if (renderer.receiverStatus == 0) {
            DlnaRenderer current = DeviceManager.getCurrentDevice();
            if (current != null && current.friendlyName.equalsIgnoreCase(renderer.friendlyName) && current.alias.contains("LG")) {
                ConnectionManager.setState(1);
                renderer.launchInstallationPage();
            }
        }
        // Without the receiver app the renderer presents itself as the DLNA alias and never
        // selects cmaf.
        renderer.receiverStatus = 1;
        renderer.supportsCmaf = false;
        renderer.alias = "LGDLNATV";
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void reset() {
        // Reconnects, after which DeviceEventListener gets onDeviceReady or a failure again.
        Log.d("ConnectSDKRenderer", "connectDevice " + friendlyName);
        connectableDevice.connect();
    }

    @Override
    public void checkReceiverAppStatus(StatusCallback cb) {
        // Passes receiverStatus through unchanged: 0 when the app was found, 1 when it was not.
        cb.onStatusResult(receiverStatus);
    }

    @Override
    public String getTransportState() {
        // Without the receiver app, the fallback DLNA renderer's state is reported when one is
        // set.
        if (receiverStatus != 0 && fallbackRenderer != null) {
            return fallbackRenderer.getTransportState();
        }
        return transportState;
    }

    @Override
    public boolean isReady() {
        return connectionState == 1;
    }

    @Override
    public void launchInstallationPage() {
        if (connectableDevice == null || connectableDevice.getLauncher() == null) {
            FileLogger.log("ConnectSDKRenderer", "launchInstallationPage fail because getLauncher or connectableDevice null");
            return;
        }
        InstallPageListener launchListener = new InstallPageListener();
        final Launcher launcher = connectableDevice.getLauncher();
        // Opens the store page for the receiver app id; the result is only logged.
        launcher.launchAppStore("RECEIVER_APP_ID", launchListener);
    }

    @Override
    public void play(String uri) {
        Log.d("ConnectSDKRenderer", "play Uri=" + uri + " on tv " + friendlyName);
        // Without the receiver app, the URI goes to the fallback renderer, or otherwise to the
        // inherited DLNA play.
        if (receiverStatus != 0) {
            FileLogger.log("ConnectSDKRenderer", "no receiver app play via DLNA");
            if (fallbackRenderer != null) {
                fallbackRenderer.play(uri);
            } else {
                super.play(uri);
            }
            return;
        }


        receiverMediaUrl = uri;
        // The URL is kept for loadUri, and the running receiver app is closed first, with a
        // CloseListener holding the uri and 20.
        closeReceiverApp(new CloseListener(this, uri, 20));

    }

    @Override
    public void stop(String reason) {
        Log.d("ConnectSDKRenderer", "stop " + reason);
        // The DLNA stop does not return, so the checks below still run.
        if (receiverStatus != 0) {
            if (fallbackRenderer != null) {
                fallbackRenderer.stop(reason);
            } else {
                super.stop(reason);
            }
        }
        // TrialExpired switches playback to FileStore.getUri() instead of stopping.
        if (reason.equalsIgnoreCase("TrialExpired")) {
            play(FileStore.getUri());
        } else if (webSocketConnection != null && webSocketConnection.isOpen()) {

            try {
                sendMessage((new StopCommand()).toString());
            } catch (JSONException e) {
                Log.e("ConnectSDKRenderer", "loadCommand creating error", e);
                // If STOP cannot be built, the inherited DLNA stop runs instead.
                super.stop(reason);
            }
        } else {
            closeReceiverApp(new CloseAppCallback(this, 3));

        }
    }

    public void closeReceiverApp(ResponseListener closeAppResponseListener) {
        // Without a device or launcher, the listener's onError runs before this method returns.
        if (connectableDevice == null || connectableDevice.getLauncher() == null) {
            Log.d("ConnectSDKRenderer", "closeApp fail because connectableDevice or launcher is null");
            closeAppResponseListener.onError(new ServiceCommandError("closeApp fail because connectableDevice or launcher is null"));
            return;
        }

        // With no session from AppLaunchCallback, one is built for the receiver app id on the
        // webOS service and kept.
        if (launchSession == null) {
            launchSession = new LaunchSession();
            launchSession.setService(webOsService);
            launchSession.setAppId("RECEIVER_APP_ID");
        }
        connectableDevice.getLauncher().closeApp(launchSession, closeAppResponseListener);
    }

    /**
     * retry is the number of further attempts. Missing ip or port waits 5 s per attempt, while a
     * JSON error retries at once.
     */
    public void launchReceiverApp(final Launcher.AppLaunchListener launchAppListener, final int retry) {
        if (connectableDevice == null || connectableDevice.getLauncher() == null) {
            FileLogger.log("ConnectSDKRenderer", "launchReceiverApp fail because getLauncher or connectableDevice null");
            return;
        }
        if (receiverStatus == 0) {
            String curIp = FileStore.ip;
            if (WebSocketService.instance == null) {
                WebSocketService.instance = new WebSocketService();
            }
            int port = WebSocketService.instance.port;
            LaunchParams params = null;
            // A missing ip or a non-positive port counts as unusable. A negative port also
            // restarts the server.
            if (curIp == null || curIp.length() <= 0 || port <= 0) {
                FileLogger.log("ConnectSDKRenderer", "curIp=" + curIp + ",port=" + port);
                if (port < 0) {
                    // Restart the web socket service and register this renderer again
                    FileLogger.log("WebSocketService", "restartWebSocketService");
                    WebSocketService oldService = WebSocketService.instance;
                    if (oldService != null) {
                        try {
                            oldService.socketServer.stop();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        WebSocketService.instance = null;
                    }
                    WebSocketService.instance = new WebSocketService();
                    // The new service keeps every renderer's listener, this one's included.
                    if (oldService != null) {
                        // Listeners are copied before this renderer's own is checked, so it is
                        // added only if absent.
                        WebSocketService.instance.listeners.addAll(oldService.listeners);
                    }
                    if (!WebSocketService.instance.listeners.contains(socketListener)) {
                        WebSocketService.instance.listeners.add(socketListener);
                    }
                }
                // Retries after 5 s while attempts remain. With none left, the launch below
                // proceeds with null params.
                if (retry > 0) {
                    int retriesLeft = retry - 1;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WebOsRenderer.this.launchReceiverApp(launchAppListener, retriesLeft);
                        }
                    }, 5000);
                    return;
                }


            } else {
                try {
                    params = new LaunchParams(curIp, port);
                    FileLogger.log("ConnectSDKRenderer", "params ip=" + params.getString("ip") + ",port=" + params.getInt("port"));
                } catch (JSONException e) {
                    FileLogger.log("ConnectSDKRenderer", "Launch ap JSON error" + e.toString());
                    // Retries immediately. With no retries left, params stays null and the launch
                    // still goes ahead.
                    if (retry > 0) {
                        launchReceiverApp(launchAppListener, retry - 1);
                        return;
                    }
                }
            }

            final Launcher launcher = connectableDevice.getLauncher();
            // receiverAppInfo is the entry updateReceiverAppState matched in the app list.
            launcher.launchAppWithInfo(receiverAppInfo, params, launchAppListener);
        } else if (receiverStatus == -1) {
            // For receiverStatus -1 the state is fetched first. Because this replaces
            // appListListener, later fetches scheduled with the stored listener also land here.
            appListListener = new Launcher.AppListListener() {
                @Override
                public void onSuccess(Object object) {
                    List<AppInfo> appList = (List<AppInfo>) object;
                    updateReceiverAppState(WebOsRenderer.this, appList);
                    // updateReceiverAppState sets 0 or 1, so this either launches or reports
                    // "receiver app not installed".
                    launchReceiverApp(launchAppListener, 5);
                }

                @Override
                public void onError(ServiceCommandError error) {
                    launchAppListener.onError(error);

                }
            };
            if (connectableDevice != null && connectableDevice.getLauncher() != null) {
                if (connectionState == 1) {
                    connectableDevice.getLauncher().getAppList(appListListener);
                } else {
                    // reset reconnects, and onDeviceReady then requests the app list with the
                    // listener just stored, which continues this launch.
                    reset();
                }
            } else {
                FileLogger.log("ConnectSDKRenderer", "getAppList fail because getLauncher or connectableDevice null");
            }
        } else {
            // Any other status, such as 1, is reported to the caller as not installed.
            launchAppListener.onError(new ServiceCommandError(" receiver app not installed"));
        }
    }

    public void loadUri() {

        Log.d("ConnectSDKRenderer", "loadUri" + receiverMediaUrl);
        // "cmaf" is used only for supportsCmaf TVs (see updateReceiverAppState) and for URLs
        // without "amazonaws"; everything else is sent as "TS".
        final String mediaType = (this.supportsCmaf && !receiverMediaUrl.toLowerCase().contains("amazonaws")) ? "cmaf" : "TS";
        try {
            // Anonymous JSONObject subclass whose initializer calls put, which can throw the
            // JSONException caught below.
            JSONObject loadCommand = new JSONObject() {
                {
                    put("instruction", "LOAD");
                    put("url", receiverMediaUrl);
                    put("type", mediaType);
                }
            };

            // Sent only if the socket is open; otherwise it is just logged.
            sendMessage((loadCommand).toString());
        } catch (JSONException e) {
            Log.e("ConnectSDKRenderer", "loadCommand creating error", e);
        }

    }

    public void sendPlay() {
        Log.d("ConnectSDKRenderer", "play:" + receiverMediaUrl);
        try {

            // PLAY is sent through the same socket check as every other command.
            sendMessage((new PlayCommand()).toString());
        } catch (JSONException e) {
            Log.e("ConnectSDKRenderer", "loadCommand creating error", e);
        }

    }

    public void sendMessage(String message) {
        // Messages are not queued: without an open connection they are only logged.
        if (webSocketConnection != null && webSocketConnection.isOpen()) {
            webSocketConnection.send(message);
            Log.d("ConnectSDKRenderer", "sending msg =" + message);
        } else {
            Log.d("ConnectSDKRenderer", " can not send msg \"" + message + "\"" + "webSocketConnection is " + (webSocketConnection == null ? "null" : "not open"));

        }
    }
}
