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
    public void unregisterListener(Payload store) throws TException {
        checkOpen();
        WhisperLink.addRegistrarListener(store);
    }

    // Removes a registrar listener (the registrar's removeRegistrarListener).
    @Override
    public void addListener(Payload store) throws TException {
        checkOpen();
        WhisperLink.removeRegistrarListener(store);
    }

    // The explorer ids the registrar offers (getAvailableExplorers).
    @Override
    public ArrayList getServiceIds() throws TException {
        checkOpen();
        return new ArrayList<String>(WhisperLink.getExplorerIds());
    }

    // Starts a search on the given explorers (searchAll).
    @Override
    public void setServiceAttributes(ChannelConfig service, List<String> attrbs, boolean ignore) throws TException {
        checkOpen();
        WhisperLink.searchAll(attrbs);
    }

    // The devices the registrar knows (getKnownDevices); a null filter asks for all of them.
    @Override
    public ArrayList findServices(SearchCriteria criteria) throws TException {
        checkOpen();
        return new ArrayList<Device>(WhisperLink.getKnownDevices());
    }

    // The services one device offers (getServicesByDevice).
    @Override
    public List<ChannelConfig> getServices(Device device) throws TException {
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
    public void disconnectDevice(String deviceName) throws TException {
        throw notOffered("disconnectDevice");
    }

    @Override
    public Payload createConnection(String sname, String sid, int numChannels, short port, int seqInit) throws TException {
        throw notOffered("createConnection");
    }

    @Override
    public void connect() throws TException {
        throw notOffered("connect");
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
    public DeviceRef getSubscription(String serviceName) throws TException {
        throw notOffered("getSubscription");
    }

    @Override
    public DeviceRef getDeviceByName(String deviceName) throws TException {
        throw notOffered("getDeviceByName");
    }

    @Override
    public String resolveName(String serviceName) throws TException {
        throw notOffered("resolveName");
    }

    @Override
    public void addService(ChannelConfig service) throws TException {
        throw notOffered("addService");
    }

    @Override
    public void addDevices(List<Device> devices) throws TException {
        throw notOffered("addDevices");
    }

    @Override
    public ChannelConfig updateService(ChannelConfig oldservice, List<String> channels) throws TException {
        throw notOffered("updateService");
    }

    @Override
    public void removeService(ChannelConfig service) throws TException {
        throw notOffered("removeService");
    }

    @Override
    public ArrayList getDeviceList() throws TException {
        throw notOffered("getDeviceList");
    }

    @Override
    public void setDevices(ArrayList deviceList) throws TException {
        throw notOffered("setDevices");
    }

    @Override
    public ArrayList getServiceList() throws TException {
        throw notOffered("getServiceList");
    }

    @Override
    public ArrayList getDeviceIds() throws TException {
        throw notOffered("getDeviceIds");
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
    public ArrayList searchServices(SearchCriteria criteria) throws TException {
        throw notOffered("searchServices");
    }
}
