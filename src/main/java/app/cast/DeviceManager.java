/*
 * Keeps a single registry of discovered playback renderers and the one chosen to receive the
 * stream. Discovery callbacks (UPnP media renderers, DIAL devices, and fling install services
 * through ServiceListener) wrap each device in a DlnaRenderer and pass it to the add methods.
 * Those methods drop or replace earlier entries for the same TV, matched by friendly name or UDN,
 * and copy install-service and app-URL data across from them. Every accepted renderer goes into
 * allDevices, and also into validDevices when its alias is in supportedAliases. setCurrentDevice
 * picks the target from those lists, and the static isCurrent and bitrate helpers read that choice
 * through the singleton. getInstance must run first, because it fills supportedAliases, and
 * isValidAlias reads that field on every add.
 */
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

public final class DeviceManager {

    /**
     * Monitor that removeDevice and ServiceListener hold while they walk and edit allDevices and
     * validDevices.
     */
    public final Object lock = new Object();
    /**
     * Every renderer accepted by the add methods, whatever its alias. removeDevice searches it
     * with matchesDevice, and setCurrentDevice falls back to it by friendly name.
     */
    public ArrayList<DlnaRenderer> allDevices = new ArrayList<>();
    /**
     * Target of playOnCurrentDevice and updateTransportState. Null means no renderer is selected,
     * and the static helpers then answer false or null.
     */
    public DlnaRenderer currentDevice = null;
    public JSONObject aliases;
    /**
     * Renderers whose alias belongs to a known group (getGroupName is non-null) but is not in
     * supportedAliases. They are kept out of validDevices.
     */
    public ArrayList<DlnaRenderer> invalidAliasDevices = new ArrayList<>();
    public JSONObject modelAliases;
    /**
     * A renderer wanted as current before it was discovered. addUpnpDevice promotes a valid
     * newcomer with the same friendly name while nothing is current, and setCurrentDevice clears
     * it.
     */
    public DlnaRenderer pendingDevice = null;
    /**
     * Set by getInstance to the broad group's model list. isValidAlias loops over it, so it must
     * be filled before any add method runs.
     */
    public String[] supportedAliases;
    /**
     * Last state taken from the current renderer. It stays null until the first
     * updateTransportState, and setCurrentDevice(null) sets it to STOPPED.
     */
    public TransportState transportState = null;
    /**
     * Selectable renderers. findDeviceByName searches only this list, so duplicate checks by name
     * see nothing that is held only in allDevices.
     */
    public ArrayList<DlnaRenderer> validDevices = new ArrayList<>();

    /**
     * Lazily created by getInstance. The static query helpers read it without creating it, so they
     * return null or false before the first getInstance call.
     */
    public static DeviceManager instance;

    /**
     * Only logs. supportedAliases stays null here, and getInstance assigns it right after
     * construction.
     */
    public DeviceManager() {
        FileLogger.log("DeviceManager", "DeviceManager started");
    }

    /**
     * Case-insensitive membership of alias in the group. An unknown group yields an empty model
     * array and so false.
     */
    public static boolean containsAlias(String group, String alias) {
        // An alias of "cast" matches the model "CAST" in any group that lists it, because
        // equalsIgnoreCase ignores letter case.
        for (String model : getGroupModels(group)) {
            if (model.equalsIgnoreCase(alias)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps an alias to the group it belongs to, and the first test that succeeds wins. Null input,
     * or an alias found in no list, returns null; addRendererDevice and addUpnpDevice read that
     * null as an unknown alias, which stays out of invalidAliasDevices.
     */
    public static String getGroupName(String alias) {
        if (alias == null) {
            return null;
        }
        // The broad group is tested first and ignores case, so any alias it lists resolves to that
        // group, even when a later vendor list also names it.
        if (containsAlias("MirrorMeister", alias)) {
            return "MirrorMeister";
        }
        // List.contains is case-sensitive. Some aliases in these exact lists appear in no
        // getGroupModels group, so only an exact-case match here gives them a group name.
        if (Arrays.asList(new String[]{"SamsungTVNative", "SamsungTVNative_Manual", "SamsungTV", "OONSamsung"}).contains(alias)) {
            return "Screen Mirroring Samsung TV";
        }
        if (Arrays.asList(new String[]{"LGTVNative", "LGDLNATV", "OONCMAFLG", "OONTSLG"}).contains(alias)) {
            return "Mirror for LG TV";
        }
        if (Arrays.asList(new String[]{"CASTGoogle", "CAST"}).contains(alias)) {
            return "Mirror for Chromecast";
        }
        if (Arrays.asList(new String[]{"ROKU", "ROKU_Manual", "OONRoku"}).contains(alias)) {
            return "Roku Screen Mirroring + Cast";
        }
        if (Arrays.asList(new String[]{"SonyTV"}).contains(alias)) {
            return "Mirror for Sony TV";
        }
        if (Arrays.asList(new String[]{"PhilipsTV"}).contains(alias)) {
            return "Mirror for Philips TV";
        }
        if (Arrays.asList(new String[]{"FireTV", "FireTVFling", "FireTVOON", "OONTS", "FIRETVDIAL"}).contains(alias)) {
            return "Mirror for Fire TV";
        }
        if (Arrays.asList(new String[]{"PanasonicTV"}).contains(alias)) {
            return "Mirror for Panasonic TV";
        }
        if (Arrays.asList(new String[]{"HisenseTV"}).contains(alias)) {
            return "Mirror for Hisense TV";
        }
        if (Arrays.asList(new String[]{"TCLTV"}).contains(alias)) {
            return "Mirror for TCL TV";
        }
        // Only aliases that failed every exact list get this far, for example a differently cased
        // variant. An alias listed in several later groups, such as IPIMediaRenderer, gets
        // whichever group this sequence tests first.
        if (containsAlias("MirrorMeister", alias)) {
            return "MirrorMeister";
        }
        if (containsAlias("Screen Mirroring Samsung TV", alias)) {
            return "Screen Mirroring Samsung TV";
        }
        if (containsAlias("Mirror for Fire TV", alias)) {
            return "Mirror for Fire TV";
        }
        if (containsAlias("Mirror for LG TV", alias)) {
            return "Mirror for LG TV";
        }
        if (containsAlias("Mirror for Chromecast", alias)) {
            return "Mirror for Chromecast";
        }
        if (containsAlias("Roku Screen Mirroring + Cast", alias)) {
            return "Roku Screen Mirroring + Cast";
        }
        if (containsAlias("Mirror for Sony TV", alias)) {
            return "Mirror for Sony TV";
        }
        if (containsAlias("Mirror for Hisense TV", alias)) {
            return "Mirror for Hisense TV";
        }
        if (containsAlias("Mirror for Philips TV", alias)) {
            return "Mirror for Philips TV";
        }
        if (containsAlias("Mirror for TCL TV", alias)) {
            return "Mirror for TCL TV";
        }
        if (containsAlias("Mirror for Panasonic TV", alias)) {
            return "Mirror for Panasonic TV";
        }
        return null;
    }

    /**
     * Reads the singleton without creating it, so callers get null both when nothing is selected
     * and when getInstance has never run.
     */
    public static DlnaRenderer getCurrentDevice() {
        DeviceManager deviceManager = instance;
        if (deviceManager == null) {
            return null;
        }
        return deviceManager.currentDevice;
    }

    /**
     * Fills supportedAliases before returning, so isValidAlias has a list on the first call.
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
    public static String findMatchingKey(String name, JSONObject table) {
        if (table != null && name != null) {
            Iterator<String> keys = table.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each key is compiled again on every call. matches() needs the whole name, so the
                // key "TV.*" matches "TV 55" but not "My TV". The keys are tried in
                // JSONObject.keys order, and a key that is not a valid pattern throws
                // PatternSyntaxException.
                if (Pattern.compile(key).matcher(name).matches()) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Follows device, then identity, then UDN, and returns null at the first missing link. The UDN
     * comparison in addUpnpDevice therefore never matches a renderer without a device or identity.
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
     * A fixed model list per group name. Lists overlap, for example "CAST" appears in several
     * groups. An unknown group gives an empty array, and a null group throws NullPointerException
     * from the string switch.
     */
    public static String[] getGroupModels(String group) {
        String[] models;
        switch (group) {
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
            // getInstance copies this list into supportedAliases, so it alone decides which
            // aliases isValidAlias accepts.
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
     * renderer's supportsCmaf flag.
     */
    public static boolean currentSupportsCmaf() {
        DeviceManager deviceManager = instance;
        if (deviceManager == null || deviceManager.currentDevice == null) {
            return false;
        }
        return deviceManager.currentDevice.supportsCmaf;
    }

    public static boolean isCurrentHisense() {
        DeviceManager deviceManager = instance;
        if (deviceManager != null) {
            DlnaRenderer dlnaRenderer = deviceManager.currentDevice;
            if (dlnaRenderer != null) {
                String alias = dlnaRenderer.alias;
                // A whole-alias match, ignoring case. The LG and Roku helpers below use a
                // substring test instead.
                if (alias != null && alias.equalsIgnoreCase("HisenseTV")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCurrentLg() {
        DeviceManager deviceManager = instance;
        if (deviceManager != null) {
            DlnaRenderer dlnaRenderer = deviceManager.currentDevice;
            if (dlnaRenderer != null) {
                String alias = dlnaRenderer.alias;
                if (alias != null) {
                    // A substring test on the upper-cased alias, so both "LGDLNATV" and
                    // "OONCMAFLG" count.
                    return alias.toUpperCase().contains("LG");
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
                String alias = dlnaRenderer.alias;
                if (alias != null) {
                    return alias.equalsIgnoreCase("PanasonicTV");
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
                String alias = dlnaRenderer.alias;
                if (alias != null && alias.equalsIgnoreCase("PhilipsTV")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCurrentRoku() {
        DeviceManager deviceManager = instance;
        if (deviceManager != null) {
            DlnaRenderer dlnaRenderer = deviceManager.currentDevice;
            if (dlnaRenderer != null) {
                String alias = dlnaRenderer.alias;
                if (alias != null) {
                    // Any alias containing "roku" in any case counts, such as "ROKU_Manual" or
                    // "OONRoku".
                    return alias.toUpperCase().contains("ROKU");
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
                String alias = dlnaRenderer.alias;
                if (alias != null && alias.equalsIgnoreCase("TCLTV")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false for a device whose type is not "dial" or whose details or model name are
     * missing, and for a model name without "AFT". Otherwise it always returns true, in one of
     * three ways: it adds a new renderer, it replaces a fling-created entry while keeping its
     * install service, or it keeps whatever entry already has that friendly name.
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
            // Searches validDevices only, by friendly name ignoring case.
            DlnaRenderer existing = findDeviceByName(friendlyName);
            if (existing == null) {
                FileLogger.log("DeviceManager", "fling or dlna not found yet");
                DlnaRenderer dlnaRenderer = new DlnaRenderer(remoteDevice);
                this.validDevices.add(dlnaRenderer);
                this.allDevices.add(dlnaRenderer);
                ConnectionManager.notifyDevicesChanged();
                return true;
            } else if (existing.modelName.equalsIgnoreCase("amazonFling")) {
                FileLogger.log("DeviceManager", "already has fling now got dial" + friendlyName);
                DlnaRenderer dialRenderer = new DlnaRenderer(remoteDevice);
                dialRenderer.remoteInstallService = existing.remoteInstallService;
                this.allDevices.remove(existing);
                this.validDevices.remove(existing);
                this.allDevices.add(dialRenderer);
                this.validDevices.add(dialRenderer);
                ConnectionManager.notifyDevicesChanged();
                return true;
            } else {
                FileLogger.log("DeviceManager", "already got the media renderer for " + friendlyName);
                // True here means handled, not added. Any other entry with this name, such as a
                // media renderer, is kept as it is.
                return true;
            }
        }
        return false;
    }

    /**
     * Always appends to allDevices first, then sorts by alias. A valid alias also goes into
     * validDevices, notifies, and returns true. An alias from a known group goes into
     * invalidAliasDevices and returns false. An unknown alias is only logged. No duplicate check
     * by name or UDN happens here.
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
     * True when no valid entry has this friendly name, or when the new renderer's
     * isDuplicateOf(existing) is true; in that case the existing entry is removed before
     * returning. addUpnpDevice calls existing.isDuplicateOf(new) the other way round, where true
     * means the existing entry is kept.
     */
    public final boolean canReplaceDevice(DlnaRenderer dlnaRenderer) {
        DlnaRenderer existing = findDeviceByName(dlnaRenderer.friendlyName);
        if (existing != null) {
            if (!dlnaRenderer.isDuplicateOf(existing)) {
                FileLogger.log("DeviceManager", "already has a higher priority device");
                return false;
            }
            FileLogger.log("DeviceManager", "already has a lower priority device removing that shit");
            removeDevice(existing);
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

    /**
     * The URL is stored even when nothing is selected; playOnCurrentDevice then only logs.
     */
    public final void setStreamUrl(String url) {
        this.streamUrl = url;
        playOnCurrentDevice(url);
    }

    /**
     * The Roku renderer goes into validDevices only, not allDevices, and no alias or duplicate
     * check is made.
     */
    public final void addRokuDevice(RemoteDevice remoteDevice) {
        DlnaRenderer dlnaRokuRenderer = new RokuRenderer(remoteDevice);
        this.validDevices.add(dlnaRokuRenderer);
        FileLogger.log("DeviceManager", "roku device added " + dlnaRokuRenderer.friendlyName);
        ConnectionManager.notifyDevicesChanged();
    }

    /**
     * Rejects, with a log and false, a missing device, one without a type, any type other than
     * MediaRenderer, a device without a UDN or without an AVTransport service, and a renderer
     * without a model name. It drops valid entries with the same UDN, then settles any entry with
     * the same friendly name by model-specific rules. Every renderer that gets through is added,
     * notified, and returns true.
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
            // Same-UDN entries are collected first and removed afterwards, because removing while
            // the iterator runs would throw ConcurrentModificationException. They leave
            // validDevices only; allDevices keeps them.
            ArrayList sameUdnDevices = new ArrayList();
            String udn = getUdnString(remoteDevice);
            if (udn != null) {
                Iterator it = this.validDevices.iterator();
                while (it.hasNext()) {
                    DlnaRenderer known = (DlnaRenderer) it.next();
                    // A renderer whose UDN is null never matches, because equalsIgnoreCase(null)
                    // is false.
                    if (udn.equalsIgnoreCase(getUdnString(known.device))) {
                        sameUdnDevices.add(known);
                    }
                }
                for (DlnaRenderer sameUdnDevice : (ArrayList<DlnaRenderer>) sameUdnDevices) {
                    this.validDevices.remove(sameUdnDevice);
                }
            }
            String modelName = dlnaRenderer.modelName;
            // This check comes after the same-UDN removal, so a rejected renderer has still taken
            // its predecessors out of validDevices.
            if (modelName == null) {
                FileLogger.log("DeviceManager", "does not have a model Name");
                return false;
            }
            String friendlyName = dlnaRenderer.friendlyName;
            DlnaRenderer existing = findDeviceByName(friendlyName);
            if (!modelName.equalsIgnoreCase("MirrorMeister FireTV DLNA DMR")) {
                // Only the first four known Fire TV model names are compared.
                String[] fireTvModels = FireTvModels.modelNames;
                boolean isOtherFireTv = false;
                // FireTvModels.modelNames must hold at least four entries, or this loop throws
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < 4; i++) {
                    if (modelName.equalsIgnoreCase(fireTvModels[i])) {
                        isOtherFireTv = true;
                        break;
                    }
                }
                if (isOtherFireTv) {
                    FileLogger.log("DeviceManager", "got a different firetv, modelName is =" + modelName);
                    return false;
                }
                if (existing != null) {
                    // A DLNA renderer with this alias whose name matches a webOS entry becomes
                    // that entry's fallbackRenderer. It still goes through the priority check
                    // below, and may be kept or dropped there.
                    if ((existing instanceof WebOsRenderer) && DlnaRenderer.sameString(dlnaRenderer.alias, "LGDLNATV")) {
                        WebOsRenderer webOsRenderer = (WebOsRenderer) existing;
                        LogBuilder.appendAndLog(new StringBuilder("setDlnaRenderer"), dlnaRenderer.friendlyName, "ConnectSDKRenderer");
                        webOsRenderer.fallbackRenderer = dlnaRenderer;
                    }
                    // Here true means the existing entry wins and the newcomer is rejected.
                    // Otherwise removeDevice takes the old entry out of both lists and may
                    // announce a current-device change.
                    if (existing.isDuplicateOf(dlnaRenderer)) {
                        LogBuilder.appendAndLog(new StringBuilder("already has a higher priority device ").append(existing.friendlyName)
                                .append(" new device alias="), dlnaRenderer.alias, "DeviceManager");
                        return false;
                    }
                    FileLogger.log("DeviceManager", "already has a lower priority device " + existing.friendlyName + "removing that shit");
                    removeDevice(existing);
                }
            } else {
                Bundle bundle = new Bundle();
                // Event 12 is logged with the friendly name as both key and value.
                bundle.putString(friendlyName, friendlyName);
                Analytics.logEvent(bundle, 12);
                // Data is merged only when the earlier entry carries one of the three aliases
                // tested below. Any other alias leaves the earlier entry untouched, next to the
                // new one.
                if (existing != null) {
                    String existingAlias = existing.alias;
                    boolean wasFling = existingAlias.equalsIgnoreCase("FireTVFling");
                    boolean wasDial = existingAlias.equalsIgnoreCase("FIRETVDIAL");
                    boolean wasFireTv = existingAlias.equalsIgnoreCase("FireTV");
                    if (wasFling) {
                        FileLogger.log("DeviceManager", "addUPNPDevice prev device fling " + friendlyName);
                        dlnaRenderer.remoteInstallService = existing.remoteInstallService;
                    }
                    if (wasDial) {
                        FileLogger.log("DeviceManager", "addUPNPDevice prev device dial " + friendlyName);
                        // The copy below takes whatever appUrl holds after this call, which may
                        // still be null.
                        if (existing.appUrl == null) {
                            existing.fetchAppUrl();
                        }
                        dlnaRenderer.appUrl = existing.appUrl;
                    }
                    if (wasFireTv) {
                        FileLogger.log("DeviceManager", "addUPNPDevice prev device fireTV" + friendlyName);
                        if (existing.appUrl == null) {
                            existing.fetchAppUrl();
                        }
                        String existingAppUrl = existing.appUrl;
                        // Unlike the dial branch, a null app URL does not overwrite one the new
                        // renderer may already have.
                        if (existingAppUrl != null) {
                            dlnaRenderer.appUrl = existingAppUrl;
                        }
                        app.remote.RemoteDevice installService = existing.remoteInstallService;
                        if (installService != null) {
                            dlnaRenderer.remoteInstallService = installService;
                        }
                    }
                    // The selection follows the replacement by friendly name, so playback targets
                    // the new entry. The earlier entry always leaves validDevices, but leaves
                    // allDevices only in the plain receiver case.
                    if (wasFling || wasDial || wasFireTv) {
                        DlnaRenderer current = this.currentDevice;
                        if (current != null && current.friendlyName.equalsIgnoreCase(existing.friendlyName)) {
                            this.currentDevice = dlnaRenderer;
                        }
                        this.validDevices.remove(existing);
                        if (wasFireTv) {
                            this.allDevices.remove(existing);
                        }
                        if (wasFling) {
                            dlnaRenderer.remoteInstallService = existing.remoteInstallService;
                        }
                    }
                }
            }
            // Every renderer that passes the checks above lands in allDevices, whatever its alias.
            this.allDevices.add(dlnaRenderer);
            String alias = dlnaRenderer.alias;
            if (isValidAlias(alias)) {
                this.validDevices.add(dlnaRenderer);
                FileLogger.log("DeviceManager", "adding valid device " + dlnaRenderer.friendlyName + " with alias " + alias);
                // Promotion happens only while nothing is current and the names match ignoring
                // case. setCurrentDevice then clears pendingDevice.
                if (this.currentDevice == null && this.pendingDevice != null && dlnaRenderer.friendlyName.equalsIgnoreCase(this.pendingDevice.friendlyName)) {
                    setCurrentDevice(dlnaRenderer);
                }
            } else if (getGroupName(alias) != null) {
                this.invalidAliasDevices.add(dlnaRenderer);
            }
            FileLogger.log("DeviceManager", "successfully added RemoteDevice with udn " + udnString + " device name " + dlnaRenderer.friendlyName + " device type " + remoteDevice.getType().getType() + " modelName " + modelName + " friendlyName = " + dlnaRenderer.friendlyName + " host = " + dlnaRenderer.host + ", alias=" + dlnaRenderer.alias);
            // Listeners are notified even when the alias was invalid and validDevices did not
            // change.
            ConnectionManager.notifyDevicesChanged();
            return true;
        }
    }

    /**
     * Returns the first valid entry whose friendly name equals the argument, ignoring case. A null
     * name matches nothing and gives null.
     */
    public final DlnaRenderer findDeviceByName(String name) {
        Iterator it = this.validDevices.iterator();
        while (it.hasNext()) {
            DlnaRenderer dlnaRenderer = (DlnaRenderer) it.next();
            if (dlnaRenderer.friendlyName.equalsIgnoreCase(name)) {
                return dlnaRenderer;
            }
        }
        return null;
    }

    /**
     * Case-insensitive membership in supportedAliases, and a null alias is false. For example,
     * "rokU" is accepted because "ROKU" is listed.
     */
    public final boolean isValidAlias(String alias) {
        if (alias != null) {
            for (String supported : this.supportedAliases) {
                if (supported.equalsIgnoreCase(alias)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void playOnCurrentDevice(String url) {
        FileLogger.log("DeviceManager", " play " + url);
        DlnaRenderer dlnaRenderer = this.currentDevice;
        if (dlnaRenderer != null) {
            dlnaRenderer.play(url);
        } else {
            FileLogger.log("DeviceManager", " no current device");
        }
    }

    /**
     * A null argument returns at once. Every entry for which matchesDevice is true leaves both
     * lists under lock, collected first so that no list changes while it is being iterated.
     */
    public final void removeDevice(DlnaRenderer dlnaRenderer) {
        if (dlnaRenderer == null) {
            return;
        }
        LogBuilder.appendAndLog(new StringBuilder("removeDevice "), dlnaRenderer.friendlyName, "DeviceManager");
        synchronized (this.lock) {
            ArrayList removeList = new ArrayList();
            Iterator allDevicesIt = this.allDevices.iterator();
            while (true) {
                if (!allDevicesIt.hasNext()) {
                    break;
                }
                DlnaRenderer candidate = (DlnaRenderer) allDevicesIt.next();
                if (candidate.matchesDevice(dlnaRenderer)) {
                    removeList.add(candidate);
                }
            }
            for (DlnaRenderer match : (ArrayList<DlnaRenderer>) removeList) {
                this.allDevices.remove(match);
            }
            removeList.clear();
            Iterator validDevicesIt = this.validDevices.iterator();
            while (true) {
                if (!validDevicesIt.hasNext()) {
                    break;
                }
                DlnaRenderer candidate = (DlnaRenderer) validDevicesIt.next();
                if (candidate.matchesDevice(dlnaRenderer)) {
                    removeList.add(candidate);
                }
            }
            for (DlnaRenderer match : (ArrayList<DlnaRenderer>) removeList) {
                this.validDevices.remove(match);
            }
        }
        DlnaRenderer current = this.currentDevice;
        // currentDevice itself is not reassigned here; only the notification carries null.
        // Listeners hear of the list change in every case.
        if (current != null && current.matchesDevice(dlnaRenderer)) {
            FileLogger.log("DeviceManager", "remove device");
            ConnectionManager.notifyCurrentDeviceChanged(null);
        }
        ConnectionManager.notifyDevicesChanged();
    }

    /**
     * Null clears the selection, sets STOPPED and notifies the transport listeners. Otherwise
     * pendingDevice is cleared first, and a renderer that already matches the current one changes
     * nothing.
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
        DlnaRenderer current = this.currentDevice;
        if (current == null || !current.matchesDevice(dlnaRenderer)) {
            LogBuilder.appendAndLog(new StringBuilder("setting as cur device ").append(dlnaRenderer.friendlyName).append(" alias = ").append(dlnaRenderer.alias),
                    this.currentDevice == null ? " current device null"
                    : new StringBuilder(" current device ").append(this.currentDevice.friendlyName).append(" alias ").append(this.currentDevice.alias)
                    .toString(), "DeviceManager");
            // A valid renderer becomes current. The change is announced only when the session's
            // renderer is not already the same device, which avoids a repeated event.
            if (this.validDevices.contains(dlnaRenderer)) {
                this.currentDevice = dlnaRenderer;
                FileLogger.log("DeviceManager", "setting currentDevice Successfull");
                if (!dlnaRenderer.matchesDevice(ConnectionManager.sessionState.getRenderer())) {
                    ConnectionManager.notifyCurrentDeviceChanged(dlnaRenderer);
                }
                return;
            }
            // Fallback: the first allDevices entry with the same friendly name becomes current,
            // with no notification. If none is found, the selection stays as it was.
            Iterator it = this.allDevices.iterator();
            while (true) {
                if (it.hasNext()) {
                    DlnaRenderer sameName = (DlnaRenderer) it.next();
                    if (sameName.friendlyName.equalsIgnoreCase(dlnaRenderer.friendlyName)) {
                        this.currentDevice = sameName;
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Polls the current renderer and maps its state string to a TransportState. "playing" becomes
     * PLAYING through valueOf on the upper-cased text. "buffering" has no enum constant, so the
     * catch branch keeps PLAYING or else uses TRANSITIONING. Any other unknown string goes to
     * valueOrCustomOf.
     */
    public final void updateTransportState() {
        DlnaRenderer dlnaRenderer = this.currentDevice;
        if (dlnaRenderer != null) {
            String rendererState = dlnaRenderer.getTransportState();
            TransportState oldState = this.transportState;
            TransportState newState;
            try {
                newState = TransportState.valueOf(rendererState.toUpperCase());
            } catch (IllegalArgumentException e) {
                if (rendererState.equalsIgnoreCase("buffering")) {
                    // Buffering keeps a playing state, otherwise it counts as transitioning.
                    if (oldState == TransportState.PLAYING) {
                        newState = TransportState.PLAYING;
                    } else {
                        newState = TransportState.TRANSITIONING;
                    }
                } else {
                    newState = TransportState.valueOrCustomOf(rendererState);
                }
            }
            // Listeners fire only when the value text changes, ignoring case, or on the first
            // poll, since the field starts as null.
            if (this.transportState == null || !newState.getValue().equalsIgnoreCase(this.transportState.getValue())) {
                this.transportState = newState;
                ConnectionManager.notifyTransportChanged();
            }
        }
    }
}
