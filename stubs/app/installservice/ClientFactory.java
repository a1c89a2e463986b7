/*
 * Stand-in for the install service's client factory: not the real SDK. Default builds an
 * InstallClient over a connection's transport.
 */
package app.installservice;

import app.platform.ServiceConnection;
import app.platform.WhisperLink;

public final class ClientFactory {
    private ClientFactory() {
    }

    public static final class Default implements ServiceConnection.Factory<InstallClient> {
        @Override
        public InstallClient getClient(WhisperLink.Transport transport) {
            return new InstallClient(transport);
        }
    }
}
