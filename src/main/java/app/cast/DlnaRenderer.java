package app.cast;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.mirror2.FileLogger;
import app.mirror2.FileStore;
import app.mirror2.ConnectionManager;
import app.mirror2.HttpRequestTask;
import media.SyncClock;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.types.DeviceType;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.avtransport.callback.GetTransportInfo;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportState;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one discovered renderer: its UPnP services, description strings, the alias other code
 * matches on, and the state of playback and receiver-app checks. Callbacks here run on library or
 * handler threads and write plain public fields.
 */
public class DlnaRenderer {

    public interface LaunchCallback{
        void onLaunchResult(boolean successful);
    }

    public RemoteDevice device;
    /**
     * Set only by the constructor taking a RemoteDevice; checkReceiverAppStatus and
     * launchInstallationPage branch on it being non-null.
     */
    public app.remote.RemoteDevice remoteInstallService = null;
    public RemoteService avTransportService = null;
    public RemoteService dialService = null;

    public String modelName = "";
    public String modelUri = "";
    public String modelNumber= "";
    public String modelDescription= "";

    public String alias = "";

    public String manufacturer = "";
    public String manufacturerUri = "";

    public URL descriptorUrl;
    /**
     * Filled from the Application-URL header by fetchAppUrl and null until then; every DIAL
     * request appends the receiver app id to it.
     */
    public String appUrl;

    public HandlerThread backgroundThread;

    /**
     * Set by stop and cleared by playUri and setTransportUri; only the polling failure paths read
     * it, so successful polls keep looping regardless.
     */
    public boolean stopRequested = false;
    public long elapsedSeconds;
    public boolean initialized;
    public String mediaUrl;
    public String transportState = "";
    public boolean playRequested;
    public boolean dialSupported;

    /**
     * Bound to backgroundThread's looper, so posted polling runnables run there rather than on the
     * caller's thread; null for the RemoteDevice constructor.
     */
    public final Handler handler;

    public DlnaRenderer(){
        backgroundThread = new HandlerThread("background-thread");
        backgroundThread.start();
        handler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Reads the description fields, picks the AVTransport and DIAL services and resolves the
     * alias. With no device details it returns at once and keeps every default; with a null
     * friendlyName it stops before the service scan, so no services, receiver status or alias are
     * set.
     */
    public DlnaRenderer(RemoteDevice device) {
        backgroundThread = new HandlerThread("background-thread");
        backgroundThread.start();
        handler = new Handler(backgroundThread.getLooper());
        this.device =device;
        playRequested = false;
        initialized = false;

        DeviceDetails details = device.getDetails();
        if(details==null){
            return;
        }

        ModelDetails modelDetails = details.getModelDetails();

        if(modelDetails!=null){
            modelName = modelDetails.getModelName();
            if(modelDetails.getModelURI()!=null){
                modelUri = modelDetails.getModelURI().toString();
            }
            else{
                FileLogger.log("KRenderer", "model " + modelName + "does not have modelUri");
            }

            modelNumber = modelDetails.getModelNumber();
            modelDescription = modelDetails.getModelDescription();
            FileLogger.log("KRenderer", "model Description " + modelDescription);
        }

        DeviceType deviceType = device.getType();
        if(deviceType!=null){
            // The match ignores case, so a type of "DIAL" also enables the DIAL path.
            dialSupported = sameString(deviceType.getType(), "dial");
        }

        friendlyName = details.getFriendlyName();
        descriptorUrl = device.getIdentity().getDescriptorURL();
        host = device.getIdentity().getDescriptorURL().getHost();
        deviceKey = DeviceManager.getUdnString(device);


        ManufacturerDetails manufacturerDetails = details.getManufacturerDetails();
        if(manufacturerDetails != null) {
            manufacturer = manufacturerDetails.getManufacturer();
            if(manufacturer==null){
                manufacturer = "";
            }

            URI test= manufacturerDetails.getManufacturerURI();
            if(test!=null){
                manufacturerUri = test.toString();
            }
            FileLogger.log("KRenderer", "device " + friendlyName + " has manufacturer " + manufacturer +" manufacturerURL " + manufacturerUri +" modelName " + modelName);
        }
        else{
            FileLogger.log("KRenderer", "device " + friendlyName + " has no manufacturer ");
        }


        if(friendlyName == null || friendlyName=="")
            return;

        // A later AVTransport match overwrites an earlier one, while only the first DIAL service
        // is kept. appUrl is fetched again for a further DIAL service only while it is still null.
        for (RemoteService s : device.getServices()) {
            String service = s.getServiceId().toString();
            FileLogger.log("KRenderer", "device name " + friendlyName + " service name " + service +" uri " + s.getDescriptorURI());
            if (service.endsWith("AVTransport")) {
                avTransportService = s;
            }
            if (service.contains("dial")){
                FileLogger.log("KRenderer", " got a dial service");
                if(dialService==null)
                {
                    dialService = s;
                }
                if(appUrl == null){
                    // fetchAppUrl makes a blocking HTTP request on whatever thread runs this
                    // constructor.
                    fetchAppUrl();
                }
            }

        }

        if (avTransportService == null){
            FileLogger.log("KRenderer", "device " + friendlyName + " does not have AVTransport");


            // Without AVTransport, only a DIAL device whose model name contains "AFT" gets a
            // receiver-app probe; its result arrives later through InstallStatusListener.
            if(dialSupported && modelName!=null && modelName.toUpperCase().contains("AFT")) {
                // look for the receiver app over DIAL
                isAppInstalledViaDial(new InstallStatusListener(this));
            }

        }
        else {

            // 0 marks a device with AVTransport; checkReceiverAppStatus then reports it at once
            // without probing over DIAL or the install service.
            receiverStatus = 0;

            if(isActiveRenderer()) {
                ConnectionManager.updateStatus(receiverStatus);
            }

        }
        // The fallback names near the end of resolveAlias reach the field only through this
        // assignment, since on those paths resolveAlias leaves it null or empty.
        alias = resolveAlias();

        if(alias==null){
            alias = "";
        }
        FileLogger.log("KRenderer", "device " + friendlyName + " alias " + alias +" modelName" + modelName);
    }

    /**
     * Reads the DIAL Application-URL response header from the device descriptor. A missing header
     * or an IOException leaves any earlier appUrl unchanged.
     */
    public final void fetchAppUrl() {
        if(descriptorUrl==null){
            return;
        }

        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) descriptorUrl.openConnection();
            con.connect();
            String applicationURL = con.getHeaderField("Application-URL");

            if(applicationURL!=null){
                appUrl = applicationURL;
            }
            FileLogger.log("KRenderer", "appUrl for device " + friendlyName + " with alias "
                    + alias+ " is " + appUrl +" from descriptorUrl " + this.descriptorUrl);

        } catch (IOException  e) {
            e.printStackTrace();
        } finally {
            if (con != null) con.disconnect();
        }

    }

    public String friendlyName = "";

    public String host = "";
    public String deviceKey = "";

    /**
     * Starts the handler thread only; every description field keeps its default.
     */
    public DlnaRenderer(int test) {
        backgroundThread = new HandlerThread("background-thread");
        backgroundThread.start();
        handler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Builds a renderer around a RemoteDevice with fixed model, alias and manufacturer strings, so
     * resolveAlias never runs. No handler thread is started, handler stays null, and the
     * install-status check begins before the constructor returns.
     */
    public DlnaRenderer(app.remote.RemoteDevice flingDevice) {
        remoteInstallService = flingDevice;
        friendlyName = flingDevice.getName();
        modelName = "amazonFling";
        alias = "FireTVFling";
        manufacturer = "amazon";
        checkReceiverAppStatusViaFling(new ReceiverStatusLogger());
        handler = null;
    }

    /**
     * Starts playback of uri with a retry budget of 20. Without AVTransport it only logs, and
     * playRequested is set only after that check.
     */
    public void playUri(final String uri){

        this.stopRequested = false;

        FileLogger.log("KRenderer", " trying to play uri" + uri
                        +" on device " +friendlyName
                        +" alias " + alias
        );

        if (avTransportService == null) {
            FileLogger.log("KRenderer","avTransportService is null can not play");
            return;
        }

        playRequested = true;

        // A renderer already in STOPPED gets the new URI directly, unless its alias contains the
        // listed substring; otherwise Stop is sent first. Success and failure of that Stop both
        // mark the state STOPPED and go on to setTransportUri, so a refused Stop never blocks
        // playback.
        if (sameString(TransportState.STOPPED.getValue(), transportState) &&
                (alias == null || !alias.toLowerCase().contains("samsung"))) {
            this.setTransportUri(20, uri);
        } else {

            Stop stop = new Stop(avTransportService) {
                @Override
                public void success(ActionInvocation invocation) {
                    super.success(invocation);
                    Log.d("KRenderer", " stop before play success");
                    transportState = TransportState.STOPPED.getValue();
                    setTransportUri(20, uri);
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    Log.d("KRenderer", "stop before play failure"+defaultMsg);
                    transportState = TransportState.STOPPED.getValue();

                    setTransportUri(20, uri);
                }
            };

            UpnpSingleton.instance.upnpService.getControlPoint().execute(stop);
        }
    }

    /**
     * Sends Stop and sets stopRequested, which ends the polling loop at its next failure. With
     * reason "TrialExpired", case ignored, playback of FileStore's media URI restarts once the
     * Stop completes, whether or not it succeeded.
     */
    public void stop(String reason) {

        FileLogger.log("KRenderer", "stopped called on " + friendlyName +". Reason: " + reason);

        if (avTransportService == null) {
            return;
        }

        stopRequested= true;

        Stop stopTransport = new Stop(avTransportService) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                FileLogger.log("KRenderer", "stop failure");
                // Only the failure branch writes the state; after a success the change is left for
                // pollTransportInfo to notice.
                transportState = "STOPPED";
                DeviceManager.getInstance().updateTransportState();

                if (reason.equalsIgnoreCase("TrialExpired")) {
                    playUri(FileStore.getMediaUri());
                }
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                FileLogger.log("KRenderer", "stop success");
                if (reason.equalsIgnoreCase("TrialExpired")) {
                    playUri(FileStore.getMediaUri());
                }
            }
        };

        {

                UpnpSingleton.instance.upnpService.getControlPoint().execute(stopTransport);

        }
    }

    public String getTransportState() {
        return transportState;
    }

    public void onStatusChanged(int mediaRouteId, boolean success) {
    }

    /**
     * Plays uri on this renderer; the DLNA path is playUri, which subclasses override or bypass.
     */
    public void play(String uri) {
        playUri(uri);
    }

    public void reset() {
    }

    public boolean isReady() {
        return true;
    }

    /**
     * Sends Play through PlayCallback with the given retry count. Nothing is sent until
     * setTransportUri has stored mediaUrl.
     */
    public static void play(final DlnaRenderer renderer, final int retryCount){

        if(renderer.mediaUrl==null){
            return;
        }
        else{
            Log.d("KRenderer", "play "+retryCount);
            PlayCallback playCallback = new PlayCallback(renderer, renderer.avTransportService, retryCount);

            {
                UpnpSingleton.instance.upnpService.getControlPoint().execute(playCallback);
                return;
            }
        }

    }

    /**
     * DIAL launch: a POST to appUrl followed by the receiver app id, with the retry count handed
     * to LaunchRequestCallback.
     */
    public static void tryLaunchingReceiverApp(DlnaRenderer renderer, LaunchCallback cb, int retryCount){
        FileLogger.log("KRenderer", "tryLaunchingReceiverApp" + retryCount);
        String urlString = renderer.appUrl + "net.dornetor.mirrormeister";
        LaunchRetryCallback launchRequestCallback = new LaunchRetryCallback(renderer, cb, retryCount, urlString);
        new HttpRequestTask(launchRequestCallback, urlString, "POST").execute();
    }

    /**
     * Stores uri as mediaUrl for play, then sends SetAVTransportURI with DIDL-Lite metadata chosen
     * by the uri's suffix. The suffix checks are case-sensitive.
     */
    public final void setTransportUri(int retryCount, String uri) {
        FileLogger.log("KRenderer", "setTransportUri retryCount=" +retryCount);

        if (avTransportService == null) {
            FileLogger.log("KRenderer" ," no avTransportService on " + device.getDetails().getFriendlyName());
            return;
        }

        mediaUrl = uri;

        // Only jpg, jpeg and png endings count as images; they get image/jpeg protocol info, the
        // imageItem class and the uri itself as item id.
        boolean isImage = uri.endsWith("jpg") || uri.endsWith("jpeg") || uri.endsWith("png");

        stopRequested = false;
        String dlnaTransportSetting = "http-get:*:video/vnd.dlna.mpeg-tts:*";


        // Non-image uris default to MPEG transport stream protocol info with a fixed 23-hour
        // duration.
        String res = "<res duration=\"23:00:00\" protocolInfo=\""+dlnaTransportSetting+"\">"+uri+"</res>";
        String mediaType = "<upnp:class>object.item.videoItem</upnp:class>";
        String id = "<item id=\"airbeamtv.mediatype.video_mirror://OurScreen\" parentID=\"0\" restricted=\"0\">";
        String creator = "<upnp:author role=\"ServiceType\">Generic</upnp:author>";

        if(isImage) {
            dlnaTransportSetting = "http-get:*:image/jpeg:*";
            res = "<res protocolInfo=\""+dlnaTransportSetting+"\">"+uri+"</res>";
            mediaType = "<upnp:class>object.item.imageItem</upnp:class>";
            id = "<item id=\"" + uri + "\" parentID=\"0\" restricted=\"0\">";
            creator = "<dc:creator>VeprIT</dc:creator>";

        }
        else if(uri.endsWith("mp4")){
            res = "<res duration=\"00:00:15\" protocolInfo=\""+"http-get:*:video/mp4:*"+"\">"+uri+"</res>";
        }

        String metadata = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">"
                + id +
                "<dc:title>ScreenRelay</dc:title>"
                + creator + "<upnp:genre>Unknown</upnp:genre>" +
                res +
                mediaType +
                "</item>" +
                "</DIDL-Lite>";

        Log.d("KRenderer", "metadata =" + metadata);

        SetTransportUriCallback transportUriCallback = new SetTransportUriCallback(this, avTransportService, uri, metadata, retryCount, uri);

        {
            UpnpSingleton.instance.
                    upnpService.getControlPoint().execute(transportUriCallback);
        }
    }


    /**
     * Returns the cached alias if set. Otherwise the fixed vendor checks run in order and each
     * match overwrites the previous one, so the last matching block wins. Without a match the JSON
     * tables are consulted, then substring fallbacks, whose results are returned but not stored.
     */
    public final String resolveAlias() {

        if(this.alias!=null && this.alias!=""){
            return this.alias;
        }

        // This manufacturer returns straight away, so none of the vendor checks below can override
        // it.
        if(sameString(this.manufacturer, "DorneTor BV")){
            Boolean a= sameString(this.modelName, "AirBeamTV FireTV DLNA DMR");
            Boolean b= sameString(this.modelName, "MirrorMeister FireTV DLNA DMR");

            String result = "OtherReceiverApp";
            if(a || b) {
                result = "FireTV";
            }

            this.alias = result;
            return this.alias;
        }

        // && binds tighter than ||, so the last four comparisons form one clause needing the
        // friendly name to match and model name, number and manufacturer all to be empty.
        if(
                sameString(this.modelName, "HisenseRenderer")
                || sameString(this.manufacturer, "Hisense")
                        ||sameString(this.manufacturerUri, "http://www.hisense.com")
                        || sameString(this.modelUri, "http://www.hisense.com")
                        || sameString(this.modelName, "Renderer")
                        ||  sameString(this.friendlyName, "Smart TV")
                        || sameString(this.modelName, "TVRenderer")

                || sameString(this.friendlyName, "Living Room TV")
                && sameString(this.modelName, "")
                && sameString(this.modelNumber, "")
                && sameString(this.manufacturer, "")
                ){
            this.alias = "HisenseTV";
        }



        // Here too the model name and manufacturer pair forms a single clause; any of the other
        // comparisons matches on its own.
        if( sameString(this.modelName, "TCL Media Renderer")
                || sameString(this.manufacturer, "TCL")
                || sameString(this.manufacturerUri, "http://www.tcl.com")
                || sameString(this.modelUri, "http://www.tcl.com")
                || sameString(this.modelName, "NFLC SDK v1.5")
                && sameString(this.manufacturer, "ACCESS CO., LTD.")
                || sameString(this.manufacturer, "Novatek")
                ){
            this.alias = "TCLTV";
        }

        if(
                sameString(this.manufacturer, "ACCESS CO., LTD.")
                    && sameString(this.manufacturerUri, "http://www.access-company.com/")
                    && sameString(this.modelUri, "http://www.access-company.com/")
                    && sameString(this.modelDescription, "IPI Media Renderer")
                    && sameString(this.modelName, "-")

          ){
            this.alias = "ToshibaTV";
        }

        if(
                (friendlyName!=null && friendlyName.toUpperCase().contains("TOSHIBA"))
                || (modelName!=null && modelName.toUpperCase().contains("TOSHIBA"))
                || sameString(this.manufacturer, "TOSHIBA")

        ){
            this.alias = "ToshibaTV";
        }

         // friendlyName is dereferenced without a null check; the constructor only gets here after
         // ruling out a null name.
         if(
                    !friendlyName.toUpperCase().contains("PHILIPS")
                    && sameString(modelName, "mediaCTRL")
                    && sameString(modelUri, "http://www.awox.com")
                ){
            this.alias = "ARCELIK";
         }

        if(
                sameString(manufacturerUri, "www.mstarsemi.com")
                        && sameString(modelUri, "www.mstarsemi.com")
                ){
            this.alias = "SharpTV";
        }
       if(    sameString(manufacturerUri, "http://www.lge.com")
                || sameString(modelUri, "http://www.lge.com/")
                || sameString(manufacturer, "LG Electronics")
                ){
           this.alias = "LGDLNATV";
       }

        if(    sameString(manufacturerUri, "http://www.sony.net/")
                || sameString(manufacturer, "Sony Corporation")
                ){
            this.alias = "SonyTV";
        }



       // A fixed vendor match ends the search before the JSON tables are read.
       if(this.alias!=null && this.alias!=""){
           return this.alias;
       }

        // look the alias up by model and manufacturer first, then by model alone
        DeviceManager deviceManager = DeviceManager.getInstance();
        String resolved = null;
        // The manufacturer-specific table is tried before the model-only one; a JSON error just
        // leaves that lookup empty.
        String modelKey = DeviceManager.findMatchingKey(modelName, deviceManager.modelAliases);
        if(modelKey!=null){
            try {
                JSONObject manufacturerAliases = deviceManager.modelAliases.getJSONObject(modelKey);
                if(manufacturerAliases.has(manufacturer)){
                    resolved = manufacturerAliases.getString(manufacturer);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(resolved==null){
            String fallbackKey = DeviceManager.findMatchingKey(modelName, deviceManager.aliases);
            if(fallbackKey!=null){
                try {
                    resolved = deviceManager.aliases.getString(fallbackKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stores the table result, possibly null; the fallbacks below return their names without
        // touching the field.
        this.alias = resolved;
        if(this.alias!=null && this.alias!=""){
           FileLogger.log("KRenderer", "got alias " + this.alias + " for "+friendlyName);
           return this.alias;
        }

        // manufacturer and friendlyName are read without null checks; manufacturer starts as ""
        // and the constructor folds a null one back to "".
        if(manufacturer.toLowerCase().contains("panasonic")||
                friendlyName.toLowerCase().contains("panasonic")
                ){
            return "PanasonicTV";
        }

        if(manufacturer.toUpperCase().contains("SAMSUNGTV")){
            return "SamsungTV";
        }

        if(manufacturer.toLowerCase().contains("sony")){
            return "SonyTV";
        }

        if(manufacturer.toLowerCase().contains("amazon")
                && modelName.toUpperCase().contains("AFT")
                ){
            return "FIRETVDIAL";
        }


        if(device!=null
                && device.getType()!=null
                && device.getType().toString().toLowerCase().contains("urn:roku-com:device:player")
                && sameString("Roku Screen Mirroring + Cast", "MirrorMeister")){
                return "ROKU";
        }

        if(modelDescription!=null
                && modelDescription.equalsIgnoreCase("IPI Media Renderer")
                ){
            return "IPIMediaRenderer";
        }


        return "";
    }

    public int receiverStatus = -1;

    /**
     * Reports receiverStatus to cb, and to ConnectionManager when this is the current device. 0 is
     * reported at once. The DIAL alias with a known appUrl probes over DIAL, giving 3 when
     * installed and 2 otherwise; the install-service path reports later; anything else reports the
     * current value unchanged.
     */
    public void checkReceiverAppStatus(final StatusCallback cb) {

        FileLogger.log("KRenderer", "checking receiver app status on device" + friendlyName+", alias="+alias);

        if(receiverStatus == 0){
            if(isActiveRenderer()) {
                ConnectionManager.updateStatus(receiverStatus);
            }
            cb.onStatusResult(receiverStatus);
            return;
        }

        if(sameString(alias, "FIRETVDIAL") && appUrl!=null){
            // look for the receiver app over DIAL

            isAppInstalledViaDial(new InstalledCallback() {
                @Override
                public void onInstalledResult(boolean successful) {
                    FileLogger.log("KRenderer","onReceiverAppInstallationStatusResult "+successful);

                    receiverStatus = successful? 3:2;
                    // An installed receiver app is started over DIAL; running, it announces its own
                    // renderer, which takes over this entry (DeviceManager.addUpnpDevice).
                    if (successful) launchReceiverApp(launched -> FileLogger.log("KRenderer", "onReceiverAppLaunchResult " + launched));

                    if(isActiveRenderer()) {
                        ConnectionManager.updateStatus(receiverStatus);
                    }
                    // The answer comes on the request's thread; the caller's callback (the tapped TV
                    // navigates) runs on the main thread, as the other renderers' answers do.
                    new Handler(android.os.Looper.getMainLooper()).post(() -> cb.onStatusResult(receiverStatus));
                }
            });
        }
        else if (sameString(alias, "FireTVFling") || remoteInstallService != null){
            FileLogger.log("KRenderer","checking the receiver app installation information via fling" );
            // checkReceiverAppStatusViaFling calls cb only when remoteInstallService is set; with
            // the alias alone and no service, cb is never called.
            checkReceiverAppStatusViaFling(cb);
        }
        else{
            FileLogger.log("KRenderer","did not check receiver app installation status via fling or dial. Alias = "
                            + alias
                            +" appUrl " + appUrl
            );
            if(isActiveRenderer()) {
                ConnectionManager.updateStatus(receiverStatus);
            }
            cb.onStatusResult(receiverStatus);
        }
    }

    /**
     * Null-safe equality ignoring case: two nulls are equal, one null never matches, and "abc"
     * equals "ABC".
     */
    public static boolean sameString(String first, String second){
        if(first==null && second==null){
            return true;
        }
        if(first==null || second==null){
            return false;
        }

        return first.equalsIgnoreCase(second);
    }

    /**
     * Registers a callback on remoteInstallService; the status is set when its Future completes,
     * after this method has returned.
     */
    public final void checkReceiverAppStatusViaFling(final StatusCallback cb) {

        FileLogger.log("KRenderer", "checkReceiverAppInstallationStatusViaFling");

        if(remoteInstallService!=null) {
            remoteInstallService.getInstalledVersion().addListener(new app.remote.RemoteDevice.DeviceFutureListener<String>() {
                @Override
                public void onComplete(Future<String> future) {
                    FileLogger.log("KRenderer", "remoteInstallService.getInstalledPackageVersion results");
                    try {

                        String version = future.get();

                        // A version starting with a digit counts as installed: "1.2" is installed,
                        // "none" is not and opens the installation page. 3 is set only without
                        // AVTransport, so a 0 from the constructor survives.
                        char c = version.charAt(0);
                        if(c >= '0' && c <= '9') {
                            FileLogger.log("KRenderer","installServiceDiscovered" + " with name " + remoteInstallService.getName() + " has version " + version);
                            if(avTransportService==null){
                                receiverStatus = 3;
                            }
                        }
                        else{

                            launchInstallationPage();

                            FileLogger.log("KRenderer", "receiver app not found via fling for" + friendlyName);
                            receiverStatus= 2;
                        }
                    } catch (ExecutionException e) {
                        FileLogger.log("KRenderer","remoteInstallService.getInstalledPackageVersion Execution exception"+e.toString());

                        // A failed query sets 2 only if no status is known yet and the device
                        // lacks AVTransport, so an earlier result is never overwritten.
                        if (receiverStatus == -1 && avTransportService == null) {
                            receiverStatus = 2;
                        }

                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        FileLogger.log("KRenderer","remoteInstallService.getInstalledPackageVersion InterruptedException");
                        if(receiverStatus ==-1 && avTransportService==null) {
                            receiverStatus = 2;
                        }
                        e.printStackTrace();
                    }
                    finally {
                        // The status reaches ConnectionManager even after a failure, and always
                        // before cb sees it.
                        if (isActiveRenderer()) {
                            ConnectionManager.updateStatus(receiverStatus);
                        }
                    }

                    cb.onStatusResult(receiverStatus);

                }
            });
        }
        else{
            FileLogger.log("KRenderer", "no remoteInstallService");
        }

        FileLogger.log("KRenderer", "remoteInstallService");
    }

    /**
     * Polling loop: position, then transport state 250 ms later, then position again, until the
     * transport reports a change to STOPPED. A position failure retries after 250 ms and a
     * transport failure goes straight back to position, both unless stopRequested. If the UPnP
     * service is not up, nothing is sent and the loop ends.
     */
    public void pollPositionInfo(){
        if (avTransportService == null) {
            return;
        }

        GetPositionInfo getPositionInfo =  new GetPositionInfo(avTransportService){

            @Override
            public void received(ActionInvocation invocation, PositionInfo positionInfo) {
                long xxx = elapsedSeconds;

                if (positionInfo != null) {
                    elapsedSeconds = positionInfo.getTrackElapsedSeconds();
                }

                // Any change of elapsed seconds, e.g. 41 to 42, restarts the SyncClock and records
                // this poll's time in ConnectionManager.lastPollNanos.
                if(elapsedSeconds != xxx){
                    SyncClock.getInstance(false).reset();
                    ConnectionManager.lastPollNanos = System.nanoTime();
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollTransportInfo();
                        // Drops every other pending runnable on this handler once the next poll is
                        // sent, so of overlapping loops only the one that runs first keeps going.
                        handler.removeCallbacksAndMessages(null);
                    }
                }, 250);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                FileLogger.log("KRenderer","getPositionInfo failure");
                if(stopRequested){
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollPositionInfo();
                        handler.removeCallbacksAndMessages(null);
                    }
                }, 250);
            }
        };

        if(UpnpSingleton.instance!=null &&
                UpnpSingleton.instance.upnpService!=null
                && UpnpSingleton.instance.upnpService.getControlPoint()!=null) {
            UpnpSingleton.instance.upnpService.getControlPoint().execute(getPositionInfo);
        }
    }

    public final void pollTransportInfo(){
        if (avTransportService == null) {
            return;
        }

        GetTransportInfo getTransportInfo =  new GetTransportInfo(avTransportService){

            @Override
            public void received(ActionInvocation invocation, TransportInfo transportInfo) {
                if (transportInfo != null && transportInfo.getCurrentTransportState()!=null) {
                    String newState = transportInfo.getCurrentTransportState().getValue();
                    // Only a change of state is logged and reported; a change to STOPPED ends the
                    // loop, while an unchanged STOPPED keeps polling.
                    if(!sameString(newState, transportState)){
                        transportState = newState;
                        FileLogger.log("KRenderer","transportInfo " + transportState);
                        DeviceManager.getInstance().updateTransportState();

                        if(sameString(transportState, "STOPPED")){
                            return;
                        }
                    }
                }
                pollPositionInfo();
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                FileLogger.log("KRenderer", "getTransportInfo failure"+ defaultMsg);
                if(stopRequested){
                    return;
                }
                pollPositionInfo();
            }
        };
        if(UpnpSingleton.instance!=null
            && UpnpSingleton.instance.upnpService!=null
            && UpnpSingleton.instance.upnpService.getControlPoint()!=null) {
            UpnpSingleton.instance.upnpService.getControlPoint().execute(getTransportInfo);
        }
    }

    /**
     * No alias here gives false; no alias on the other side gives true. Equal aliases give true
     * unless otherDevice is a WebOsRenderer. Otherwise the group list is scanned in order and
     * whichever alias appears first decides; if neither appears, true.
     */
    public final boolean isDuplicateOf(DlnaRenderer otherDevice){

        if(alias==null || alias.equalsIgnoreCase("")){
            return false;
        }

        if(otherDevice.alias==null || otherDevice.alias.equalsIgnoreCase("")){
            return true;
        }


        FileLogger.log("KRenderer", "this alias="+alias
                +", otherDevice alias="+otherDevice.alias
                +", friendlyName=" +friendlyName
        );

        if (alias.equalsIgnoreCase(otherDevice.alias)) {
            if (otherDevice instanceof WebOsRenderer) {
                Log.d("KRenderer", "other device isConnectSDKRenderervice ");
                return false;
            } else if (this instanceof WebOsRenderer) {
                Log.d("KRenderer", "this is ConnectSDKRenderer");
            }
            return true;
        }

        DeviceManager deviceManager = DeviceManager.getInstance();
        for(String group: deviceManager.getGroupModels("MirrorMeister")){
            if(alias.equalsIgnoreCase(group)){
                return true;
            }

            if(otherDevice.alias.equalsIgnoreCase(group)){
                return false;
            }
        }
        return true;
    }

    public interface StatusCallback {
        void onStatusResult(final int status);
    }

    /**
     * Without appUrl cb gets false immediately; otherwise a DIAL status GET is sent and handled by
     * AppStatusCallback.
     */
    public void launchReceiverApp(final LaunchCallback cb) {

        FileLogger.log("KRenderer", "launchReceiverApp");

        if(appUrl==null){
            FileLogger.log("KRenderer",  friendlyName
                    +" no appurl yet, can not launch alias "+ alias);
            cb.onLaunchResult(false);
            return;
        }

        ReceiverAppCallback receiverAppCallback = new ReceiverAppCallback(this, cb) {
        };

        FileLogger.log("KRenderer", "isReceiverAppRunningViaDial ");
        AppStatusCallback appStatusCallback = new AppStatusCallback(receiverAppCallback);

        HttpRequestTask.ResponseListener listener = appStatusCallback;
        String urlString = appUrl + "net.dornetor.mirrormeister";
        new HttpRequestTask(listener, urlString,"GET").execute();
    }

    public final boolean isActiveRenderer() {

        return matchesDevice(DeviceManager.getCurrentDevice());
    }

    /**
     * Identity first, then the UDN when both sides have one, which decides alone; then equal
     * deviceKey; finally friendlyName and alias both equal, case ignored.
     */
    public final boolean matchesDevice(DlnaRenderer otherDevice) {

        if(otherDevice==this) {
            return true;
        }

        if(otherDevice==null) {
            return false;
        }

        String udn = DeviceManager.getUdnString(otherDevice.device);

        if(udn!=null && deviceKey!=null){
            return sameString(this.deviceKey, udn);
        }

        if(sameString(deviceKey,otherDevice.deviceKey)){
            return true;
        }

        String otherfriendlyName = otherDevice.friendlyName;
        String otherAlias = otherDevice.alias;

        return sameString(otherfriendlyName, friendlyName)
                && (sameString(alias, otherAlias));

    }

    /**
     * Without appUrl cb gets false synchronously; otherwise the answer comes from a DIAL GET
     * through DialCheckCallback.
     */
    public final void isAppInstalledViaDial(final InstalledCallback cb) {
        FileLogger.log("KRenderer", "isAppInstalledViaDIAL");

        if(appUrl==null){
            cb.onInstalledResult(false);
            return;
        }

        DialCheckCallback dialCheckCallback = new DialCheckCallback(cb);

        String index = "net.dornetor.mirrormeister";
        String urlString = appUrl + index;
        new HttpRequestTask(dialCheckCallback, urlString,"GET").execute();
    }

    /**
     * Passes an InstallLaunchCallback to remoteInstallService; without the service only a log line
     * is written.
     */
    public void launchInstallationPage() {

        FileLogger.log("KRenderer", "launchInstallationPage");

        if(remoteInstallService!=null) {
            remoteInstallService.installProduct().addListener(new InstallLaunchCallback());
        }
        else{
            FileLogger.log("KRenderer","remoteInstallService is null for "+ friendlyName);
        }
    }

    public interface InstalledCallback{
        void onInstalledResult(boolean successful);
    }

    /**
     * Carries the renderer and the launch callback from launchReceiverApp through the DIAL status
     * and installation checks.
     */
    public static class ReceiverAppCallback{
        public final DlnaRenderer renderer;
        public final LaunchCallback callback;

        public ReceiverAppCallback(DlnaRenderer renderer, LaunchCallback callback) {
            this.renderer = renderer;
            this.callback = callback;
        }
    }
}
