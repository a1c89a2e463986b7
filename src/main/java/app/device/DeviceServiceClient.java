/*
 * Declares operations for registering and deregistering services with channel lists, searching
 * through explorers and cancelling searches, listing devices and services, adding and removing
 * listeners, and looking up connection details and app ids. Every method may throw TException.
 * Some methods return or take a raw ArrayList or List, so their element types are not checked and
 * callers must cast. The others use typed lists of Device, ChannelConfig or String.
 */
package app.device;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

public interface DeviceServiceClient {
  public void whisperlinkConsumerInit(String deviceName) throws TException;

  public List<ChannelConfig> getServicesByDevice(Device device) throws TException;

  /**
   * port is a Java short, so it can only hold values from -32768 to 32767.
   */
  public Payload registerCallback(String sname, String sid, int numChannels, short port, int seqInit) throws TException;

  public void clearDiscoveredCache() throws TException;

  public Device getDevice(String deviceName) throws TException;

  public void searchAll(ChannelConfig filter, List<String> explorers, boolean flag) throws TException;

  public void updateServiceProperties(ChannelConfig service, List<String> channels) throws TException;

  public void removeServiceProperties(ChannelConfig service, List<String> channels) throws TException;

  /**
   * This method takes a service name, while getConnectionInfo below takes a device name; both
   * return ConnectionInfo.
   */
  public ConnectionInfo getConnectionInfo2(String serviceName) throws TException;

  public ConnectionInfo getConnectionInfo(String deviceName) throws TException;

  public String getAppId(String serviceName) throws TException;

  public void deregisterDataExporter(ChannelConfig service) throws TException;

  public void addDevices(List<Device> devices) throws TException;

  public ChannelConfig registerService(ChannelConfig service, List<String> channels) throws TException;

  public void deregisterService(ChannelConfig service) throws TException;

  public ArrayList getDevicesAndAllExplorerRoutes() throws TException;

  /**
   * This method takes a raw ArrayList of ids, unlike searchAll, which takes its explorers as a
   * List<String>.
   */
  public void cancelSearch(ArrayList explorerIds) throws TException;

  public ArrayList getLocalRegisteredServices() throws TException;

  public ArrayList getAllServices() throws TException;

  public ArrayList getAvailableExplorers() throws TException;

  public void removeRegistrarListener(Payload listener) throws TException;

  public void removeListener(Payload store) throws TException;

  public void addRegistrarListener(Payload listener) throws TException;

  /**
   * oldServices is a raw List, so its element type is not checked.
   */
  public void notifyChanges(int numChange, List oldServices, boolean ignore) throws TException;

  public ArrayList getKnownDevices(SearchCriteria criteria) throws TException;

  public ArrayList getFilteredServices(SearchCriteria criteria) throws TException;

}
