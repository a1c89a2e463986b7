/*
 * Callable that performs one remote action on a device's install service over a fresh connection.
 * call builds a transport for the device endpoint, gets an InstallClient, runs the action and
 * closes the connection whether or not the action succeeds. A missing installed version becomes
 * the result "PACKAGE_NOT_INSTALLED". Other exceptions from the action are logged and rethrown as
 * an IOException carrying the message given at construction.
 */
package app.install;

import android.util.Log;

import app.device.Device;
import app.installservice.ClientFactory;
import app.installservice.InstallClient;
import app.platform.DeviceEndpoint;
import app.platform.ServiceConnection;
import app.platform.WhisperLink;

import com.amazon.whisperplay.service.install.InstallException;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ServiceCallTask implements Callable<Object> {
    public final RemoteInstallDevice device;
    public final RemoteInstallDevice.RemoteAction action;
    public final String errorMessage;

    public ServiceCallTask(RemoteInstallDevice device, RemoteInstallDevice.RemoteAction action, String errorMessage) {
        this.device = device;
        this.action = action;
        this.errorMessage = errorMessage;
    }

    @Override
    public Object call() throws IOException {
        Device deviceInfo = this.device.info;
        DeviceEndpoint deviceEndpoint = new DeviceEndpoint(deviceInfo);
        // A new connection is built for every call, and none is kept between calls.
        ServiceConnection connection = new ServiceConnection<>(deviceInfo, WhisperLink.getTransport(deviceEndpoint), new ClientFactory.Default());
        android.util.Log.d("t7.e", new StringBuilder().append("callService.run() - connection=").append(connection).toString());
        try {
            InstallClient client = (InstallClient) connection.getClient();
            android.util.Log.d("t7.e", new StringBuilder().append("callService.run() - client=").append(client).toString());
            return this.action.execute(client);
        } catch (RemoteInstallDevice.VersionNotFoundException e) {
            return "PACKAGE_NOT_INSTALLED";
        } catch (InstallException installException) {
            android.util.Log.e("t7.e", "InstallException: ", installException);
            throw new IOException(this.errorMessage, installException);
        } catch (Exception exception) {
            android.util.Log.e("t7.e", "Exception: ", exception);
            throw new IOException(this.errorMessage, exception);
        } finally {
            connection.close();
        }
    }
}
