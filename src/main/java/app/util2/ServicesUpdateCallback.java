/*
 * Typed call action that delivers one notification from EndpointDiscoveryService.invokeCallback to
 * an EndpointCallback client. The notification is either a services update carrying the matched
 * list or a refresh-complete signal, and both carry the filter's map. invokeCallback passes the
 * refreshed Payload as device and the caller's original Payload as refreshedDevice. Here, device
 * is used only for logging, while refreshedDevice is what a failed connection unsubscribes.
 */
package app.util2;

import app.ads.InvocationNames;

import app.device.DiscoveredService;
import app.device.EndpointCallback;
import app.device.Payload;
import app.filter.ServiceFilter;
import app.lang.Ordinals;
import app.util.Connections;
import app.util.DeviceUtil;
import app.util.Log2;

import java.util.List;

import org.apache.thrift.TException;

public final class ServicesUpdateCallback implements Connections.TypedCallAction<EndpointCallback.Iface>
{
    public final EndpointDiscoveryService owner;
    public final int invocationType;
    public final Payload device;
    public final ServiceFilter filter;
    public final List<DiscoveredService> devices;
    public final Payload refreshedDevice;

    public ServicesUpdateCallback(EndpointDiscoveryService owner, int invocationType,
                                  Payload device, ServiceFilter filter,
                                  List<DiscoveredService> devices, Payload refreshedDevice)
    {
        this.owner = owner;
        this.invocationType = invocationType;
        this.device = device;
        this.filter = filter;
        this.devices = devices;
        this.refreshedDevice = refreshedDevice;
    }

    public boolean invoke(EndpointCallback.Iface callback) throws TException
    {
        // invokeCallback passes a null devices list with type 2 and a service list with type 1; of
        // the cases here, only the servicesUpdate case reads devices.
        switch (Ordinals.of(invocationType))
        {
            case 0:
                Log2.info("EndpointDiscoveryService", String.format(
                        "servicesUpdate: cb=%s filter=%s count=%d",
                        DeviceUtil.describeCallback(device), filter,
                        devices.size()), null);
                return callback.servicesUpdate(devices, filter.filterMap);
            case 1:
                Log2.info("EndpointDiscoveryService", String.format("refreshComplete cb:%s, filter:%s",
                        DeviceUtil.describeCallback(device), filter), null);
                return callback.refreshComplete(filter.filterMap);
            default:
                // Any other ordinal becomes a TException carrying the name that InvocationNames
                // gives the type.
                throw new TException("Method is not found: " + InvocationNames.name(invocationType));
        }
    }

    public void onFailure(int cause) throws TException
    {
        Log2.error("EndpointDiscoveryService", "Failed to connect to service updated callback: " + cause, null);

        // Only cause 1006 drops the subscription for this filter through owner.unsubscribe; any
        // other cause leaves it in place.
        if (cause == 1006)
        {
            owner.unsubscribe(filter, refreshedDevice);
        }
    }
}
