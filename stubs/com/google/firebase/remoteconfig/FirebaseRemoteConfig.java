package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config: not the real SDK; there is no Firebase project or server.
 * The "server" is the map a run or test hands to {@link #setServerValues}; fetchAndActivate copies
 * it into the active values, and getString reads them ("" for a key that has no value, as the SDK
 * answers). Only the members the app calls.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    /** What a fetch returns: set by a run or test, empty until then. */
    private static final Map<String, String> serverValues = new HashMap<>();

    private final Map<String, String> activeValues = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Stand-in only: the values the next fetch brings (the remote side of the config). */
    public static synchronized void setServerValues(Map<String, String> values) {
        serverValues.clear();
        serverValues.putAll(values);
    }

    /** Stand-in only: forgets the server values and the activated ones. */
    public static synchronized void reset() {
        serverValues.clear();
        instance = null;
    }

    /** Fetches the server values and activates them; the task's result tells whether they changed. */
    public Task<Boolean> fetchAndActivate() {
        boolean changed;
        synchronized (FirebaseRemoteConfig.class) {
            changed = !activeValues.equals(serverValues);
            activeValues.clear();
            activeValues.putAll(serverValues);
        }
        return Tasks.forResult(changed);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public String getString(String key) {
        synchronized (FirebaseRemoteConfig.class) {
            String value = activeValues.get(key);
            return value != null ? value : "";
        }
    }
}
