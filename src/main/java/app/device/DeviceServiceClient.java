package app.device;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

/**
 * Several methods return a raw ArrayList or take a raw List, so element types are unchecked. A
 * wrong cast fails only when an element is used.
 */
public interface DeviceServiceClient {
  public void disconnectDevice(String deviceName) throws TException;

  public List<ChannelConfig> getServices(Device device) throws TException;

  /**
   * port is a Java short with range -32768 to 32767. Port 40000 fits only as its wrapped value:
   * 40000 - 65536 = -25536.
   */
  public Payload createConnection(String sname, String sid, int numChannels, short port, int seqInit) throws TException;

  public void connect() throws TException;

  public Device getDevice(String deviceName) throws TException;

  public void setServiceAttributes(ChannelConfig service, List<String> attrbs, boolean ignore) throws TException;

  public void updateServiceProperties(ChannelConfig service, List<String> channels) throws TException;

  public void removeServiceProperties(ChannelConfig service, List<String> channels) throws TException;

  public DeviceRef getSubscription(String serviceName) throws TException;

  public DeviceRef getDeviceByName(String deviceName) throws TException;

  public String resolveName(String serviceName) throws TException;

  public void addService(ChannelConfig service) throws TException;

  public void addDevices(List<Device> devices) throws TException;

  public ChannelConfig updateService(ChannelConfig oldservice, List<String> channels) throws TException;

  public void removeService(ChannelConfig service) throws TException;

  public ArrayList getDeviceList() throws TException;

  public void setDevices(ArrayList deviceList) throws TException;

  public ArrayList getServiceList() throws TException;

  public ArrayList getDeviceIds() throws TException;

  public ArrayList getServiceIds() throws TException;

  public void addListener(Payload store) throws TException;

  public void removeListener(Payload store) throws TException;

  public void unregisterListener(Payload store) throws TException;

  public void notifyChanges(int numChange, List oldServices, boolean ignore) throws TException;

  public ArrayList findServices(SearchCriteria criteria) throws TException;

  public ArrayList searchServices(SearchCriteria criteria) throws TException;

}
