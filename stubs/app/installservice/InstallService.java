/*
 * Stand-in for the install service that runs on a Fire TV (WhisperPlay "amzn.wp.install"): not the
 * real service, which only exists on the TV. It keeps the packages installed on the TV with their
 * versions, and the products it can install by ASIN (each ASIN brings one package at one version).
 * A run or test registers a TV and its service with app.platform.WhisperLink.addFireTv / addDevice
 * and fills it with offerProduct / setInstalled; installing an offered ASIN makes its package's
 * version present.
 */
package app.installservice;

import com.amazon.whisperplay.service.install.InstallException;

import java.util.HashMap;
import java.util.Map;

public final class InstallService {
    private final Map<String, String> installedVersions = new HashMap<String, String>();
    private final Map<String, String[]> products = new HashMap<String, String[]>();

    /** Makes asin installable: installing it installs packageName at version. */
    public synchronized InstallService offerProduct(String asin, String packageName, String version) {
        this.products.put(asin, new String[]{packageName, version});
        return this;
    }

    /** Marks packageName as already installed at version. */
    public synchronized InstallService setInstalled(String packageName, String version) {
        this.installedVersions.put(packageName, version);
        return this;
    }

    /** The installed version of packageName, or null when it is not installed. */
    public synchronized String getInstalledVersion(String packageName) {
        return this.installedVersions.get(packageName);
    }

    public synchronized void install(String asin) throws InstallException {
        String[] product = this.products.get(asin);
        if (product == null) {
            throw new InstallException("No product with ASIN " + asin);
        }
        this.installedVersions.put(product[0], product[1]);
    }
}
