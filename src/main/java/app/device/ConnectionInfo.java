package app.device;

import java.io.Serializable;

/**
 * Result of DeviceServiceClient.getConnectionInfo and getConnectionInfo2. No caller reads a field of it.
 */
public final class ConnectionInfo implements Serializable {
}
