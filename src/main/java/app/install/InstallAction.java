/*
 * Remote action that asks a device's install service to install a fixed product id.
 * ServiceCallTask runs it, and because execute returns null, the install future completes with
 * null on success.
 */
package app.install;

import app.installservice.InstallClient;

import com.amazon.whisperplay.service.install.InstallException;

import org.apache.thrift.TException;

public final class InstallAction implements RemoteInstallDevice.RemoteAction {
    public final String productId;

    public InstallAction() {
        this.productId = "YOUR_PRODUCT_ASIN";
    }

    @Override
    public Object execute(InstallClient client) throws InstallException, TException, RemoteInstallDevice.VersionNotFoundException {
        client.install(this.productId);
        return null;
    }
}
