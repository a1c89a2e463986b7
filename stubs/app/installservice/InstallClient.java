/*
 * Stand-in for the client of a Fire TV's install service: not the real SDK. Calls the
 * InstallService that the stand-in platform holds for the device at the other end of its
 * transport. A package with no version comes back as a Thrift client reports a missing result
 * (TApplicationException MISSING_RESULT, type 5).
 */
package app.installservice;

import app.platform.WhisperLink;

import com.amazon.whisperplay.service.install.InstallException;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;

public final class InstallClient {
    public final WhisperLink.Transport transport;

    public InstallClient(WhisperLink.Transport transport) {
        this.transport = transport;
    }

    public String getVersion(String packageName) throws InstallException, TException {
        String version = WhisperLink.getInstallService(this.transport).getInstalledVersion(packageName);
        if (version == null) {
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "getVersion failed: unknown result");
        }
        return version;
    }

    public void install(String asin) throws InstallException, TException {
        WhisperLink.getInstallService(this.transport).install(asin);
    }
}
