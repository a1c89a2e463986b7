/*
 * Remote action that reads the installed version of a fixed package name from the install service.
 * A Thrift MISSING_RESULT reply becomes VersionNotFoundException, which ServiceCallTask maps to
 * "PACKAGE_NOT_INSTALLED"; other application errors are rethrown as TException.
 */
package app.install;

import app.installservice.InstallClient;

import com.amazon.whisperplay.service.install.InstallException;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;

public final class VersionQuery implements RemoteInstallDevice.RemoteAction {
    public final String packageName;

    /**
     * The device argument is not used, and the package name is fixed.
     */
    public VersionQuery(RemoteInstallDevice remoteInstallDevice) {
        this.packageName = "com.example.dlnadmr.firetv.ios";
    }

    @Override
    public Object execute(InstallClient client) throws InstallException, TException, RemoteInstallDevice.VersionNotFoundException {
        String version;
        try {
            version = client.getVersion(this.packageName);
        } catch (TApplicationException e) {
            if (e.getType() == TApplicationException.MISSING_RESULT) {
                throw new RemoteInstallDevice.VersionNotFoundException(e);
            }
            throw new TException("TApplicationException", e);
        }
        // Only an empty version maps to "PACKAGE_NOT_INSTALLED": "" gives "PACKAGE_NOT_INSTALLED",
        // "2.1" gives "2.1" and null gives null.
        return (version == null || !version.equals("")) ? version : "PACKAGE_NOT_INSTALLED";
    }
}
