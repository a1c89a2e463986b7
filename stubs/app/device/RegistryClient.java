/*
 * Stand-in for the WhisperLink registrar's client: not the real SDK. It answers from the stand-in
 * platform's registrar (app.platform.WhisperLink), which knows only the devices a run or test
 * registers with it. The methods the Fling path calls do real work; the others answer as a Thrift
 * server answers a method it does not offer (TApplicationException UNKNOWN_METHOD).
 */
package app.device;

import app.platform.WhisperLink;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

public final class RegistryClient implements DeviceServiceClient {
    public final WhisperLink.Transport transport;

    public RegistryClient(WhisperLink.Transport transport) {
        this.transport = transport;
    }

    private void checkOpen() throws TTransportException {
        if (!this.transport.isOpen()) {
            throw new TTransportException(TTransportException.NOT_OPEN, "registrar connection is closed");
        }
    }

    private TException notOffered(String method) {
        return new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + method + "'");
    }

    // Registers a registrar listener (the registrar's addRegistrarListener).
    @Override
    public void addRegistrarListener(Payload listener) throws TException {
        checkOpen();
        WhisperLink.addRegistrarListener(listener);
    }

    // Removes a registrar listener (the registrar's removeRegistrarListener).
    @Override
    public void removeRegistrarListener(Payload listener) throws TException {
        checkOpen();
        WhisperLink.removeRegistrarListener(listener);
    }

    // The explorer ids the registrar offers (getAvailableExplorers).
    @Override
    public ArrayList getAvailableExplorers() throws TException {
        checkOpen();
        return new ArrayList<String>(WhisperLink.getExplorerIds());
    }

    // Starts a search on the given explorers (searchAll).
    @Override
    public void searchAll(ChannelConfig filter, List<String> explorers, boolean flag) throws TException {
        checkOpen();
        WhisperLink.searchAll(explorers);
    }

    // The devices the registrar knows (getKnownDevices); a null filter asks for all of them.
    @Override
    public ArrayList getKnownDevices(SearchCriteria criteria) throws TException {
        checkOpen();
        return new ArrayList<Device>(WhisperLink.getKnownDevices());
    }

    // The services one device offers (getServicesByDevice).
    @Override
    public List<ChannelConfig> getServicesByDevice(Device device) throws TException {
        checkOpen();
        return WhisperLink.getServices(device.uuid);
    }

    // One known device by uuid, or null.
    @Override
    public Device getDevice(String deviceName) throws TException {
        checkOpen();
        for (Device device : WhisperLink.getKnownDevices()) {
            if (device.uuid.equals(deviceName)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void whisperlinkConsumerInit(String deviceName) throws TException {
        throw notOffered("whisperlinkConsumerInit");
    }

    @Override
    public Payload registerCallback(String sname, String sid, int numChannels, short port, int seqInit) throws TException {
        throw notOffered("registerCallback");
    }

    @Override
    public void clearDiscoveredCache() throws TException {
        throw notOffered("clearDiscoveredCache");
    }

    @Override
    public void updateServiceProperties(ChannelConfig service, List<String> channels) throws TException {
        throw notOffered("updateServiceProperties");
    }

    @Override
    public void removeServiceProperties(ChannelConfig service, List<String> channels) throws TException {
        throw notOffered("removeServiceProperties");
    }

    @Override
    public ConnectionInfo getConnectionInfo2(String serviceName) throws TException {
        throw notOffered("getConnectionInfo2");
    }

    @Override
    public ConnectionInfo getConnectionInfo(String deviceName) throws TException {
        throw notOffered("getConnectionInfo");
    }

    @Override
    public String getAppId(String serviceName) throws TException {
        throw notOffered("getAppId");
    }

    @Override
    public void deregisterDataExporter(ChannelConfig service) throws TException {
        throw notOffered("deregisterDataExporter");
    }

    @Override
    public void addDevices(List<Device> devices) throws TException {
        throw notOffered("addDevices");
    }

    @Override
    public ChannelConfig registerService(ChannelConfig service, List<String> channels) throws TException {
        throw notOffered("registerService");
    }

    @Override
    public void deregisterService(ChannelConfig service) throws TException {
        throw notOffered("deregisterService");
    }

    @Override
    public ArrayList getDevicesAndAllExplorerRoutes() throws TException {
        throw notOffered("getDevicesAndAllExplorerRoutes");
    }

    @Override
    public void cancelSearch(ArrayList explorerIds) throws TException {
        throw notOffered("cancelSearch");
    }

    @Override
    public ArrayList getLocalRegisteredServices() throws TException {
        throw notOffered("getLocalRegisteredServices");
    }

    @Override
    public ArrayList getAllServices() throws TException {
        throw notOffered("getAllServices");
    }

    @Override
    public void removeListener(Payload store) throws TException {
        throw notOffered("removeListener");
    }

    @Override
    public void notifyChanges(int numChange, List oldServices, boolean ignore) throws TException {
        throw notOffered("notifyChanges");
    }

    @Override
    public ArrayList getFilteredServices(SearchCriteria criteria) throws TException {
        throw notOffered("getFilteredServices");
    }
}
