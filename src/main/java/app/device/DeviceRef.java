package app.device;

import java.io.Serializable;

/**
 * Result of DeviceServiceClient.getDeviceByName and getSubscription. No caller reads a field of it.
 */
public final class DeviceRef implements Serializable {
}
