/*
 * Declares the handler operations that DeviceServiceProcessor dispatches to, one for each call
 * name the processor matches. Arguments missing from a request reach these methods as null, or as
 * false for booleans, because the processor keeps its defaults for them.
 */
package app.device;

import java.util.List;

import org.apache.thrift.TException;

public interface DeviceService {
  public Device getFullDeviceInfo() throws TException;

  /**
   * The processor takes userAPI from struct field 1 and ignore from boolean field 2.
   */
  public void registerUserListener(Payload userAPI, boolean ignore) throws TException;

  public void deregisterUserListener(Payload userId) throws TException;

  public UserInfo getCurrentUserInfo(boolean ignore) throws TException;

  public ChannelConfig getLocalService(String serviceName) throws TException;

  public void remoteServicesFound(Device device, List<ChannelConfig> devserv, String ignore) throws TException;

  public void remoteServicesLost(Device device, List<ChannelConfig> devserv, String ignore) throws TException;

  public Payload getDataExporterFor(String ignore) throws TException;

  /**
   * The processor takes devserv from struct field 1 and ignore from string field 2, and it returns
   * the result as the reply's success field.
   */
  public DeviceServices exchangeDeviceServices(DeviceServices devserv, String ignore) throws TException;

  public DeviceServices getDeviceServices() throws TException;

  public DeviceServices getDeviceServicesBySid(String sidRef) throws TException;

}
