package app.device;

import java.io.Serializable;

/**
 * Filter argument of DeviceServiceClient.getKnownDevices and getFilteredServices. No caller sets a field of
 * it; a null filter asks for every known device.
 */
public class SearchCriteria implements Serializable {
}
