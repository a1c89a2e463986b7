package app.cast;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDN;
import org.jupnp.support.model.TransportState;
import org.json.JSONObject;

import app.firetv.FireTvModels;
import app.logging.LogBuilder;
import app.mirror2.Analytics;
import app.mirror2.ConnectionManager;
import app.mirror2.FileLogger;

/**
 * Registry of discovered renderers. allDevices keeps every renderer seen. validDevices holds the
 * ones offered for selection. invalidAliasDevices holds renderers whose alias belongs to a known
 * group but is not in supportedAliases. One renderer object can sit in both allDevices and
 * validDevices.
 */
public final class DeviceManager {

    /**
     * Held by removeDevice and the fling service listener while they edit the device lists.
     */
    public final Object lock = new Object();
    /**
     * Renderers added by addRokuDevice go only to validDevices, so the two lists are not a strict
     * superset and subset.
     */
    public ArrayList<DlnaRenderer> allDevices = new ArrayList<>();
    public DlnaRenderer currentDevice = null;
    public JSONObject aliases;
    public ArrayList<DlnaRenderer> invalidAliasDevices = new ArrayList<>();
    public JSONObject modelAliases;
    /**
     * Remembered by name. The first valid renderer with the same friendly name that addUpnpDevice
     * adds while no device is current becomes current. setCurrentDevice clears it.
     */
    public DlnaRenderer pendingDevice = null;
    /**
     * Set once in getInstance and iterated by isValidAlias, so it must be non-null before any
     * alias check.
     */
    public String[] supportedAliases;
    /**
     * Null until the first updateTransportState. Clearing the current device sets it to STOPPED.
     */
    public TransportState transportState = null;
    public ArrayList<DlnaRenderer> validDevices = new ArrayList<>();

    public static DeviceManager instance;

    public DeviceManager() {
        FileLogger.log("DeviceManager", "DeviceManager started");
    }

    /**
     * Case-insensitive membership of str2 in group str. An unknown group yields an empty model
     * array and so false.
     */
    public static boolean containsAlias(String str, String str2) {
        for (String str3 : getGroupModels(str)) {
            if (str3.equalsIgnoreCase(str2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps an alias to its group name, or returns null for a null or unknown alias. An alias in
     * the MirrorMeister model list wins before every other check, so "CAST" and "SharpTV" both
     * give "MirrorMeister".
     */
    public static String getGroupName(String str) {
        if (str == null) {
            return null;
        }
        if (containsAlias("MirrorMeister", str)) {
            return "MirrorMeister";
        }
        // These exact, case-sensitive lists only decide aliases the check above missed, such as
        // the "_Manual" and "OON" variants.
        if (Arrays.asList(new String[]{"SamsungTVNative", "SamsungTVNative_Manual", "SamsungTV", "OONSamsung"}).contains(str)) {
            return "Screen Mirroring Samsung TV";
        }
        if (Arrays.asList(new String[]{"LGTVNative", "LGDLNATV", "OONCMAFLG", "OONTSLG"}).contains(str)) {
            return "Mirror for LG TV";
        }
        if (Arrays.asList(new String[]{"CASTGoogle", "CAST"}).contains(str)) {
            return "Mirror for Chromecast";
        }
        if (Arrays.asList(new String[]{"ROKU", "ROKU_Manual", "OONRoku"}).contains(str)) {
            return "Roku Screen Mirroring + Cast";
        }
        if (Arrays.asList(new String[]{"SonyTV"}).contains(str)) {
            return "Mirror for Sony TV";
        }
        if (Arrays.asList(new String[]{"PhilipsTV"}).contains(str)) {
            return "Mirror for Philips TV";
        }
        if (Arrays.asList(new String[]{"FireTV", "FireTVFling", "FireTVOON", "OONTS", "FIRETVDIAL"}).contains(str)) {
            return "Mirror for Fire TV";
        }
        if (Arrays.asList(new String[]{"PanasonicTV"}).contains(str)) {
            return "Mirror for Panasonic TV";
        }
        if (Arrays.asList(new String[]{"HisenseTV"}).contains(str)) {
            return "Mirror for Hisense TV";
        }
        if (Arrays.asList(new String[]{"TCLTV"}).contains(str)) {
            return "Mirror for TCL TV";
        }
        if (containsAlias("MirrorMeister", str)) {
            return "MirrorMeister";
        }
        // Case-insensitive fallback in a fixed order. An alias listed in several groups goes to
        // the first one checked. For example, "IPIMediaRenderer" sits in three groups and resolves
        // to whichever of them comes first here.
        if (containsAlias("Screen Mirroring Samsung TV", str)) {
            return "Screen Mirroring Samsung TV";
        }
        if (containsAlias("Mirror for Fire TV", str)) {
            return "Mirror for Fire TV";
        }
        if (containsAlias("Mirror for LG TV", str)) {
            return "Mirror for LG TV";
        }
        if (containsAlias("Mirror for Chromecast", str)) {
            return "Mirror for Chromecast";
        }
        if (containsAlias("Roku Screen Mirroring + Cast", str)) {
            return "Roku Screen Mirroring + Cast";
        }
        if (containsAlias("Mirror for Sony TV", str)) {
            return "Mirror for Sony TV";
        }
        if (containsAlias("Mirror for Hisense TV", str)) {
            return "Mirror for Hisense TV";
        }
        if (containsAlias("Mirror for Philips TV", str)) {
            return "Mirror for Philips TV";
        }
        if (containsAlias("Mirror for TCL TV", str)) {
            return "Mirror for TCL TV";
        }
        if (containsAlias("Mirror for Panasonic TV", str)) {
            return "Mirror for Panasonic TV";
        }
        return null;
    }

    /**
     * Returns null when no instance exists yet. It never creates one.
     */
    public static DlnaRenderer getCurrentDevice() {
        DeviceManager deviceManager = instance;
        if (deviceManager == null) {
            return null;
        }
        return deviceManager.currentDevice;
    }

    /**
     * Created lazily on first call. The supported aliases are the MirrorMeister group's models, so
     * only those aliases count as valid.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            DeviceManager deviceManager = new DeviceManager();
            instance = deviceManager;
            deviceManager.supportedAliases = getGroupModels("MirrorMeister");
        }
        return instance;
    }

    /** Returns the first key of the object that, read as a regular expression, matches the whole string. */
    public static String findMatchingKey(String str, JSONObject jsonObject) {
        if (jsonObject != null && str != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // matches() needs the whole string to fit the key: "ab.*" matches "abc" but not
                // "xabc". A key that is not a valid regular expression throws
                // PatternSyntaxException.
                if (Pattern.compile(key).matcher(str).matches()) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Returns null if the device, its identity or its UDN is missing.
     */
    public static String getUdnString(RemoteDevice remoteDevice) {
        if (remoteDevice == null) {
            return null;
        }
        DeviceIdentity identity = remoteDevice.getIdentity();
        if (identity == null) {
            return null;
        }
        UDN udn = identity.getUdn();
        if (udn == null) {
            return null;
        }
        return udn.getIdentifierString();
    }

    /**
     * A null name throws NullPointerException from the string switch. An unknown name returns an
     * empty array. Each call builds a new array.
     */
    public static String[] getGroupModels(String str) {
        String[] models;
        switch (str) {
            case "Screen Mirroring Samsung TV":
                models = new String[]{"SamsungTV", "SamsungTVNative"};
                break;
            case "Mirror for LG TV":
                models = new String[]{"LGTVNative", "LGDLNATV"};
                break;
            case "Mirror for Panasonic TV":
                models = new String[]{"CAST", "PanasonicTV", "IPIMediaRenderer", "SharpTV", "ToshibaTV", "TCLTV"};
                break;
            case "Mirror for Hisense TV":
                models = new String[]{"HisenseTV", "CAST", "CASTGoogle", "ROKU", "SharpTV", "TCLTV"};
                break;
            case "Mirror for TCL TV":
                models = new String[]{"TCLTV", "CAST", "CASTGoogle", "ROKU", "PanasonicTV", "SharpTV"};
                break;
            case "Mirror for Sony TV":
                models = new String[]{"CAST", "SonyTV", "IPIMediaRenderer", "ToshibaTV", "TCLTV"};
                break;
            case "Mirror for Chromecast":
                models = new String[]{"CASTGoogle", "CAST"};
                break;
            case "MirrorMeister":
                models = new String[]{"CAST", "SamsungTVNative", "SamsungTV", "SonyTV", "PhilipsTV", "FireTV",
                        "FireTVFling", "PanasonicTV", "LGTVNative", "LGDLNATV", "ROKU", "CASTGoogle", "FIRETVDIAL",
                        "TCLTV", "HisenseTV", "SharpTV"};
                break;
            case "Roku Screen Mirroring + Cast":
                models = new String[]{"ROKU", "ROKU_Manual", "OONRoku"};
                break;
            case "Mirror for Fire TV":
                models = new String[]{"FireTV", "FireTVFling", "FireTVOON", "OONTS", "FIRETVDIAL"};
                break;
            case "Mirror for Philips TV":
                models = new String[]{"CAST", "PhilipsTV", "ROKU", "SharpTV", "ToshibaTV", "TCLTV"};
                break;
            default:
                models = new String[0];
                break;
        }
        return models;
    }

    /**
     * False when no instance or no current device exists. Otherwise it reports the current
     * renderer's initialized flag.
     */
    public static boolean hasCurrentFlag() {
        DeviceManager deviceManager = instance;
        if (deviceManager == null || deviceManager.currentDevice == null) {
            return false;
        }
        return deviceManager.currentDevice.initialized;
    }

    public static boolean isCurrentHisense() {
        DeviceManager deviceManager = instance;
        if (deviceManager != null) {
            DlnaRenderer dlnaRenderer = deviceManager.currentDevice;
            if (dlnaRenderer != null) {
                String str = dlnaRenderer.alias;
                if (str != null && str.equalsIgnoreCase("HisenseTV")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Substring match, so every alias containing those letters counts, such as "OONCMAFLG" and
     * "LGDLNATV". Most other checks here compare the whole alias.
     */
    public static boolean isCurrentLg() {
        DeviceManager deviceManager = instance;
        if (deviceManager != null) {
            DlnaRenderer dlnaRenderer = deviceManager.currentDevice;
            if (dlnaRenderer != null) {
                String str = dlnaRenderer.alias;
                if (str != null) {
                    return str.toUpperCase().contains("LG");
                }
            }
        }
        return false;
    }

    public static boolean isCurrentPanasonic() {
        DeviceManager deviceManager = instance;
        if (deviceManager != null) {
            DlnaRenderer dlnaRenderer = deviceManager.currentDevice;
            if (dlnaRenderer != null) {
                String str = dlnaRenderer.alias;
                if (str != null) {
                    return str.equalsIgnoreCase("PanasonicTV");
                }
            }
        }
        return false;
    }

    public static boolean isCurrentPhilips() {
        DeviceManager deviceManager = instance;
        if (deviceManager != null) {
            DlnaRenderer dlnaRenderer = deviceManager.currentDevice;
            if (dlnaRenderer != null) {
                String str = dlnaRenderer.alias;
                if (str != null && str.equalsIgnoreCase("PhilipsTV")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Substring match as well, so "ROKU_Manual" and "OONRoku" both count.
     */
    public static boolean isCurrentRoku() {
        DeviceManager deviceManager = instance;
        if (deviceManager != null) {
            DlnaRenderer dlnaRenderer = deviceManager.currentDevice;
            if (dlnaRenderer != null) {
                String str = dlnaRenderer.alias;
                if (str != null) {
                    return str.toUpperCase().contains("ROKU");
                }
            }
        }
        return false;
    }

    public static boolean isCurrentTcl() {
        DeviceManager deviceManager = instance;
        if (deviceManager != null) {
            DlnaRenderer dlnaRenderer = deviceManager.currentDevice;
            if (dlnaRenderer != null) {
                String str = dlnaRenderer.alias;
                if (str != null && str.equalsIgnoreCase("TCLTV")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles only DIAL-type devices whose model name contains "AFT" in any case. Returns true
     * when the device was taken care of: added, merged into an existing entry, or already covered
     * by a same-name entry. The alias is not checked before adding to validDevices.
     */
    public final boolean addFireTvDialDevice(RemoteDevice remoteDevice) {
        if (!remoteDevice.getType().getType().equalsIgnoreCase("dial")) {
            return false;
        }
        DeviceDetails details = remoteDevice.getDetails();
        if (details == null) {
            return false;
        }
        ModelDetails modelDetails = details.getModelDetails();
        if (modelDetails == null) {
            return false;
        }
        String modelName = modelDetails.getModelName();
        if (modelName == null) {
            return false;
        }
        if (modelName.toUpperCase().contains("AFT")) {
            String friendlyName = details.getFriendlyName();
            FileLogger.log("DeviceManager", "got fireTVDIAL " + friendlyName);
            DlnaRenderer findDeviceByName = findDeviceByName(friendlyName);
            if (findDeviceByName == null) {
                FileLogger.log("DeviceManager", "fling or dlna not found yet");
                DlnaRenderer dlnaRenderer = new DlnaRenderer(remoteDevice);
                this.validDevices.add(dlnaRenderer);
                this.allDevices.add(dlnaRenderer);
                ConnectionManager.notifyDevicesChanged();
                return true;
            } else if (findDeviceByName.modelName.equalsIgnoreCase("amazonFling")) {
                FileLogger.log("DeviceManager", "already has fling now got dial" + friendlyName);
                DlnaRenderer dlnaRenderer2 = new DlnaRenderer(remoteDevice);
                dlnaRenderer2.remoteInstallService = findDeviceByName.remoteInstallService;
                this.allDevices.remove(findDeviceByName);
                this.validDevices.remove(findDeviceByName);
                this.allDevices.add(dlnaRenderer2);
                this.validDevices.add(dlnaRenderer2);
                ConnectionManager.notifyDevicesChanged();
                return true;
            } else {
                FileLogger.log("DeviceManager", "already got the media renderer for " + friendlyName);
                return true;
            }
        }
        return false;
    }

    /**
     * The renderer always enters allDevices. It enters validDevices only with a supported alias,
     * and only then is a list change announced. No duplicate check is made against existing
     * entries.
     */
    public final boolean addRendererDevice(DlnaRenderer dlnaRenderer) {
        this.allDevices.add(dlnaRenderer);
        LogBuilder.appendAndLog(new StringBuilder().append("renderer device is new ").append(dlnaRenderer.friendlyName).append(" alias"),
                dlnaRenderer.alias, "DeviceManager");
        if (isValidAlias(dlnaRenderer.alias)) {
            this.validDevices.add(dlnaRenderer);
            FileLogger.log("DeviceManager", "added valid device " + dlnaRenderer.friendlyName);
            ConnectionManager.notifyDevicesChanged();
            return true;
        } else if (getGroupName(dlnaRenderer.alias) != null) {
            this.invalidAliasDevices.add(dlnaRenderer);
            return false;
        } else {
            FileLogger.log("DeviceManager", "renderer " + dlnaRenderer.friendlyName + " with alias'" + dlnaRenderer.alias + "' does not have a valid alias");
            return false;
        }
    }

    /**
     * Looks only at validDevices by friendly name. Unless the new renderer's isDuplicateOf the
     * existing one, the existing entry stays and false is returned. Otherwise the existing entry
     * is removed, and that side effect happens even if the caller then adds nothing.
     */
    public final boolean canReplaceDevice(DlnaRenderer dlnaRenderer) {
        DlnaRenderer findDeviceByName = findDeviceByName(dlnaRenderer.friendlyName);
        if (findDeviceByName != null) {
            if (!dlnaRenderer.isDuplicateOf(findDeviceByName)) {
                FileLogger.log("DeviceManager", "already has a higher priority device");
                return false;
            }
            FileLogger.log("DeviceManager", "already has a lower priority device removing that shit");
            removeDevice(findDeviceByName);
        }
        return true;
    }

    /**
     * True for the LG aliases: a webOS renderer with one of them plays through a DLNA renderer of
     * the same TV while its receiver app is missing.
     */
    public final boolean needsDlnaPartner(String alias) {
        return containsAlias("Mirror for LG TV", alias);
    }

    /**
     * Playback is blocked while no renderer is current: there is nothing to stream to.
     */
    public static boolean isPlaybackBlocked() {
        return getCurrentDevice() == null;
    }

    /**
     * Panasonic and Roku renderers get the low video bitrate (3.2 Mbit/s), the 400 000 bytes per
     * second that NativeWrapper asks of their stream.
     */
    public static boolean useLowBitrate() {
        return isCurrentPanasonic() || isCurrentRoku();
    }

    /**
     * TCL renderers get the medium video bitrate.
     */
    public static boolean useMediumBitrate() {
        return isCurrentTcl();
    }

    /**
     * The address of the stream being served; it is handed to the current renderer to play.
     */
    public String streamUrl;

    public final void setStreamUrl(String str) {
        this.streamUrl = str;
        playOnCurrentDevice(str);
    }

    /**
     * Goes straight into validDevices with no alias, name or UDN check, and is not put into
     * allDevices.
     */
    public final void addRokuDevice(RemoteDevice remoteDevice) {
        DlnaRenderer dlnaRokuRenderer = new RokuRenderer(remoteDevice);
        this.validDevices.add(dlnaRokuRenderer);
        FileLogger.log("DeviceManager", "roku device added " + dlnaRokuRenderer.friendlyName);
        ConnectionManager.notifyDevicesChanged();
    }

    /**
     * Accepts only MediaRenderer-type devices that have a UDN and an AVTransport service.
     */
    public final boolean addUpnpDevice(RemoteDevice remoteDevice) {
        if (remoteDevice == null) {
            FileLogger.log("DeviceManager", "addUPNPDevice remoteDevice null ");
            return false;
        } else if (remoteDevice.getType() == null) {
            FileLogger.log("DeviceManager", "addUPNPDevice remoteDevice getType null");
            return false;
        } else if (!remoteDevice.getType().getType().equalsIgnoreCase("MediaRenderer")) {
            FileLogger.log("DeviceManager", "addUPNPDevice not TYPE_MEDIARENDERER");
            return false;
        } else {
            String udnString = getUdnString(remoteDevice);
            if (udnString == null) {
                FileLogger.log("DeviceManager", "addUPNPDevice udnString null");
                return false;
            }
            DlnaRenderer dlnaRenderer = new DlnaRenderer(remoteDevice);
            if (dlnaRenderer.avTransportService == null) {
                FileLogger.log("DeviceManager", "addUPNPDevice newDevice does not have AvTransportService");
                return false;
            }
            // Entries with the same UDN are dropped from validDevices first, so a rediscovered
            // renderer replaces its old entry instead of doubling. allDevices keeps the old
            // entries.
            ArrayList arrayList = new ArrayList();
            String udnString2 = getUdnString(remoteDevice);
            if (udnString2 != null) {
                Iterator it = this.validDevices.iterator();
                while (it.hasNext()) {
                    DlnaRenderer dlnaRenderer2 = (DlnaRenderer) it.next();
                    if (udnString2.equalsIgnoreCase(getUdnString(dlnaRenderer2.device))) {
                        arrayList.add(dlnaRenderer2);
                    }
                }
                for (DlnaRenderer remove : (ArrayList<DlnaRenderer>) arrayList) {
                    this.validDevices.remove(remove);
                }
            }
            String str = dlnaRenderer.modelName;
            // By this point same-UDN entries are already gone from validDevices, even though the
            // device is rejected here.
            if (str == null) {
                FileLogger.log("DeviceManager", "does not have a model Name");
                return false;
            }
            String str2 = dlnaRenderer.friendlyName;
            DlnaRenderer findDeviceByName = findDeviceByName(str2);
            if (!str.equalsIgnoreCase("MirrorMeister FireTV DLNA DMR")) {
                // Only the first four known Fire TV model names are compared.
                String[] fireTvModels = FireTvModels.modelNames;
                boolean z = false;
                // Needs FireTvModels.modelNames to hold at least four entries.
                for (int i = 0; i < 4; i++) {
                    if (str.equalsIgnoreCase(fireTvModels[i])) {
                        z = true;
                        break;
                    }
                }
                if (z) {
                    FileLogger.log("DeviceManager", "got a different firetv, modelName is =" + str);
                    return false;
                }
                if (findDeviceByName != null) {
                    // The fallback is attached even when the new renderer is rejected just below.
                    if ((findDeviceByName instanceof WebOsRenderer) && DlnaRenderer.sameString(dlnaRenderer.alias, "LGDLNATV")) {
                        WebOsRenderer webOsRenderer = (WebOsRenderer) findDeviceByName;
                        LogBuilder.appendAndLog(new StringBuilder("setDlnaRenderer"), dlnaRenderer.friendlyName, "ConnectSDKRenderer");
                        webOsRenderer.fallbackRenderer = dlnaRenderer;
                    }
                    // Here the existing entry is asked isDuplicateOf the new one, which is the
                    // reverse of the order in canReplaceDevice. When true, the new renderer is
                    // dropped.
                    if (findDeviceByName.isDuplicateOf(dlnaRenderer)) {
                        LogBuilder.appendAndLog(new StringBuilder("already has a higher priority device ").append(findDeviceByName.friendlyName)
                                .append(" new device alias="), dlnaRenderer.alias, "DeviceManager");
                        return false;
                    }
                    FileLogger.log("DeviceManager", "already has a lower priority device " + findDeviceByName.friendlyName + "removing that shit");
                    removeDevice(findDeviceByName);
                }
            } else {
                // The receiver's own renderer takes over a same-name fling, DIAL or alias "FireTV"
                // entry and inherits its install service and app URL.
                Bundle bundle = new Bundle();
                bundle.putString(str2, str2);
                Analytics.logEvent(bundle, 12);
                if (findDeviceByName != null) {
                    String str3 = findDeviceByName.alias;
                    boolean equalsIgnoreCase2 = str3.equalsIgnoreCase("FireTVFling");
                    boolean equalsIgnoreCase3 = str3.equalsIgnoreCase("FIRETVDIAL");
                    boolean equalsIgnoreCase4 = str3.equalsIgnoreCase("FireTV");
                    if (equalsIgnoreCase2) {
                        FileLogger.log("DeviceManager", "addUPNPDevice prev device fling " + str2);
                        dlnaRenderer.remoteInstallService = findDeviceByName.remoteInstallService;
                    }
                    if (equalsIgnoreCase3) {
                        FileLogger.log("DeviceManager", "addUPNPDevice prev device dial " + str2);
                        // fetchAppUrl may leave appUrl null. For a DIAL entry that null is copied
                        // anyway, while the branch below copies only a non-null URL.
                        if (findDeviceByName.appUrl == null) {
                            findDeviceByName.fetchAppUrl();
                        }
                        dlnaRenderer.appUrl = findDeviceByName.appUrl;
                    }
                    if (equalsIgnoreCase4) {
                        FileLogger.log("DeviceManager", "addUPNPDevice prev device fireTV" + str2);
                        if (findDeviceByName.appUrl == null) {
                            findDeviceByName.fetchAppUrl();
                        }
                        String str4 = findDeviceByName.appUrl;
                        if (str4 != null) {
                            dlnaRenderer.appUrl = str4;
                        }
                        app.remote.RemoteDevice installService = findDeviceByName.remoteInstallService;
                        if (installService != null) {
                            dlnaRenderer.remoteInstallService = installService;
                        }
                    }
                    // When the replaced entry was current, currentDevice is switched to the new
                    // renderer without any notification.
                    if (equalsIgnoreCase2 || equalsIgnoreCase3 || equalsIgnoreCase4) {
                        DlnaRenderer dlnaRenderer3 = this.currentDevice;
                        if (dlnaRenderer3 != null && dlnaRenderer3.friendlyName.equalsIgnoreCase(findDeviceByName.friendlyName)) {
                            this.currentDevice = dlnaRenderer;
                        }
                        // The old entry always leaves validDevices but leaves allDevices only for
                        // alias "FireTV". Fling and DIAL entries stay in allDevices.
                        this.validDevices.remove(findDeviceByName);
                        if (equalsIgnoreCase4) {
                            this.allDevices.remove(findDeviceByName);
                        }
                        if (equalsIgnoreCase2) {
                            dlnaRenderer.remoteInstallService = findDeviceByName.remoteInstallService;
                        }
                    }
                }
            }
            // Renderers reaching this point are added to allDevices whatever their alias.
            this.allDevices.add(dlnaRenderer);
            String str5 = dlnaRenderer.alias;
            if (isValidAlias(str5)) {
                this.validDevices.add(dlnaRenderer);
                FileLogger.log("DeviceManager", "adding valid device " + dlnaRenderer.friendlyName + " with alias " + str5);
                // A pending choice is only honoured while nothing is current, and the name match
                // ignores case.
                if (this.currentDevice == null && this.pendingDevice != null && dlnaRenderer.friendlyName.equalsIgnoreCase(this.pendingDevice.friendlyName)) {
                    setCurrentDevice(dlnaRenderer);
                }
            } else if (getGroupName(str5) != null) {
                this.invalidAliasDevices.add(dlnaRenderer);
            }
            FileLogger.log("DeviceManager", "successfully added RemoteDevice with udn " + udnString + " device name " + dlnaRenderer.friendlyName + " device type " + remoteDevice.getType().getType() + " modelName " + str + " friendlyName = " + dlnaRenderer.friendlyName + " host = " + dlnaRenderer.host + ", alias=" + dlnaRenderer.alias);
            ConnectionManager.notifyDevicesChanged();
            return true;
        }
    }

    /**
     * Searches validDevices only and returns the first case-insensitive name match. A null name
     * matches nothing.
     */
    public final DlnaRenderer findDeviceByName(String str) {
        Iterator it = this.validDevices.iterator();
        while (it.hasNext()) {
            DlnaRenderer dlnaRenderer = (DlnaRenderer) it.next();
            if (dlnaRenderer.friendlyName.equalsIgnoreCase(str)) {
                return dlnaRenderer;
            }
        }
        return null;
    }

    /**
     * Case-insensitive against supportedAliases. A null alias is never valid.
     */
    public final boolean isValidAlias(String str) {
        if (str != null) {
            for (String str2 : this.supportedAliases) {
                if (str2.equalsIgnoreCase(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Without a current device the request is logged and dropped.
     */
    public final void playOnCurrentDevice(String str) {
        FileLogger.log("DeviceManager", " play " + str);
        DlnaRenderer dlnaRenderer = this.currentDevice;
        if (dlnaRenderer != null) {
            dlnaRenderer.play(str);
        } else {
            FileLogger.log("DeviceManager", " no current device");
        }
    }

    /**
     * Removes every entry that matchesDevice the given one, not only the same object. Matches are
     * collected before removal because removing during iteration would throw
     * ConcurrentModificationException.
     */
    public final void removeDevice(DlnaRenderer dlnaRenderer) {
        if (dlnaRenderer == null) {
            return;
        }
        LogBuilder.appendAndLog(new StringBuilder("removeDevice "), dlnaRenderer.friendlyName, "DeviceManager");
        synchronized (this.lock) {
            ArrayList removeList = new ArrayList();
            Iterator it = this.allDevices.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DlnaRenderer dlnaRenderer2 = (DlnaRenderer) it.next();
                if (dlnaRenderer2.matchesDevice(dlnaRenderer)) {
                    removeList.add(dlnaRenderer2);
                }
            }
            for (DlnaRenderer remove : (ArrayList<DlnaRenderer>) removeList) {
                this.allDevices.remove(remove);
            }
            removeList.clear();
            Iterator it2 = this.validDevices.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                DlnaRenderer dlnaRenderer3 = (DlnaRenderer) it2.next();
                if (dlnaRenderer3.matchesDevice(dlnaRenderer)) {
                    removeList.add(dlnaRenderer3);
                }
            }
            for (DlnaRenderer remove2 : (ArrayList<DlnaRenderer>) removeList) {
                this.validDevices.remove(remove2);
            }
        }
        // currentDevice is not cleared here. Listeners are only told the current device is now
        // null.
        DlnaRenderer dlnaRenderer4 = this.currentDevice;
        if (dlnaRenderer4 != null && dlnaRenderer4.matchesDevice(dlnaRenderer)) {
            FileLogger.log("DeviceManager", "remove device");
            ConnectionManager.notifyCurrentDeviceChanged((DlnaRenderer) null);
        }
        ConnectionManager.notifyDevicesChanged();
    }

    /**
     * Null clears the selection, resets the transport state to STOPPED and announces it. A
     * renderer that already matches the current one changes nothing.
     */
    public final void setCurrentDevice(DlnaRenderer dlnaRenderer) {
        if (dlnaRenderer == null) {
            FileLogger.log("DeviceManager", "unsetting the cur device");
            this.currentDevice = null;
            this.transportState = TransportState.STOPPED;
            ConnectionManager.notifyTransportChanged();
            return;
        }
        this.pendingDevice = null;
        DlnaRenderer dlnaRenderer2 = this.currentDevice;
        if (dlnaRenderer2 == null || !dlnaRenderer2.matchesDevice(dlnaRenderer)) {
            LogBuilder.appendAndLog(new StringBuilder("setting as cur device ").append(dlnaRenderer.friendlyName).append(" alias = ").append(dlnaRenderer.alias),
                    this.currentDevice == null ? " current device null"
                    : new StringBuilder(" current device ").append(this.currentDevice.friendlyName).append(" alias ").append(this.currentDevice.alias)
                    .toString(), "DeviceManager");
            if (this.validDevices.contains(dlnaRenderer)) {
                this.currentDevice = dlnaRenderer;
                FileLogger.log("DeviceManager", "setting currentDevice Successfull");
                // Skips the notification when the session already uses this renderer, so an
                // unchanged session is not announced again.
                if (!dlnaRenderer.matchesDevice(ConnectionManager.sessionState.getRenderer())) {
                    ConnectionManager.notifyCurrentDeviceChanged(dlnaRenderer);
                }
                return;
            }
            // A renderer not in validDevices is swapped for the first allDevices entry with the
            // same friendly name, without notification. With no such entry the selection is left
            // unchanged.
            Iterator it = this.allDevices.iterator();
            while (true) {
                if (it.hasNext()) {
                    DlnaRenderer dlnaRenderer3 = (DlnaRenderer) it.next();
                    if (dlnaRenderer3.friendlyName.equalsIgnoreCase(dlnaRenderer.friendlyName)) {
                        this.currentDevice = dlnaRenderer3;
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Polls the current renderer and announces a change only when the state's text differs.
     */
    public final void updateTransportState() {
        DlnaRenderer dlnaRenderer = this.currentDevice;
        if (dlnaRenderer != null) {
            String transportState2 = dlnaRenderer.getTransportState();
            TransportState transportState3 = this.transportState;
            TransportState newState;
            try {
                // The renderer's text is upper-cased to match the enum names, so "playing" becomes
                // PLAYING.
                newState = TransportState.valueOf(transportState2.toUpperCase());
            } catch (IllegalArgumentException e) {
                if (transportState2.equalsIgnoreCase("buffering")) {
                    // Buffering keeps a playing state, otherwise it counts as transitioning.
                    if (transportState3 == TransportState.PLAYING) {
                        newState = TransportState.PLAYING;
                    } else {
                        newState = TransportState.TRANSITIONING;
                    }
                } else {
                    // Any other unknown text becomes a custom transport state that carries the
                    // original text.
                    newState = TransportState.valueOrCustomOf(transportState2);
                }
            }
            // Compared by value string because every unknown text maps to the same custom
            // constant, so two different custom states still count as a change.
            if (this.transportState == null || !newState.getValue().equalsIgnoreCase(this.transportState.getValue())) {
                this.transportState = newState;
                ConnectionManager.notifyTransportChanged();
            }
        }
    }
}
