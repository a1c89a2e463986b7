package app.firetv;

/**
 * Model names of Fire TV DLNA renderers other than the receiver app's own renderer; DeviceManager
 * turns such renderers away. No names came with the code, so the four slots it compares are
 * empty (null matches no model name) until they are filled in.
 */
public final class FireTvModels {

    public static final String[] modelNames = new String[4];

    private FireTvModels() {
    }
}
