/*
 * Mirrors fling install-service discovery into the DeviceManager singleton. A newly discovered
 * friendly name becomes a new valid renderer, while an existing entry with that name only gains
 * the service as remoteInstallService. Each discovery then asks for the installed receiver
 * version, which ReceiverVersionCallback handles. When a service is lost, matching entries in both
 * lists are removed if they are fling-only, or otherwise just lose the service, and all list edits
 * happen under DeviceManager.lock.
 */
package app.cast;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import app.fling.DiscoveryController;
import app.remote.RemoteDevice;
import app.install.RemoteInstallDevice;
import app.mirror2.Analytics;
import app.mirror2.ConnectionManager;
import app.mirror2.FileLogger;

public final class ServiceListener implements DiscoveryController.Listener
{
  @Override
  public final void onServiceDiscovered(RemoteInstallDevice installDevice)
  {
    Log.d("FlingController", "installServiceDiscovered with name " + installDevice.info.friendlyName + " and UDN " + installDevice.info.uuid);
    DeviceManager deviceManager = DeviceManager.getInstance();
    synchronized (deviceManager.lock)
    {
      // The name check covers validDevices only, so an entry held just in allDevices does not stop
      // a second one being added.
      DlnaRenderer existing = deviceManager.findDeviceByName(installDevice.info.friendlyName);
      if (existing == null)
      {
        DlnaRenderer dlnaRenderer = new DlnaRenderer(installDevice);
        deviceManager.allDevices.add(dlnaRenderer);
        deviceManager.validDevices.add(dlnaRenderer);
        FileLogger.log("DeviceManager", "successfully added RemoteInstallService, device name " + dlnaRenderer.friendlyName + " device type, modelName " + dlnaRenderer.modelName);
        ConnectionManager.notifyDevicesChanged();
      }
      else
      {
        // The existing entry keeps its place in the lists, so no change notification is needed.
        existing.remoteInstallService = installDevice;
      }
    }
    Bundle bundle = new Bundle();
    String name = installDevice.info.friendlyName;
    // Event 2 is logged with the friendly name as both key and value.
    bundle.putString(name, name);
    Analytics.logEvent(bundle, 2);
    // Runs for new and merged devices alike, outside the lock. The answer arrives later through
    // the future listener.
    installDevice.getInstalledVersion().addListener(new ReceiverVersionCallback(installDevice));
  }

  @Override
  public final void onServiceLost(RemoteInstallDevice installDevice)
  {
    Log.d("FlingController", "installServiceLost with name " + installDevice.info.friendlyName + " and UDN " + installDevice.info.uuid);
    DeviceManager deviceManager = DeviceManager.getInstance();
    // A service without a friendly name cannot be matched, so nothing changes.
    if (installDevice.info.friendlyName != null)
    {
      ArrayList removeList = new ArrayList();
      synchronized (deviceManager.lock)
      {
        // Entries are matched on the install service's name against the lost friendly name,
        // ignoring case. Removals are collected and applied after the loop, since editing a list
        // inside its for-each throws ConcurrentModificationException.
        for (DlnaRenderer dlnaRenderer : deviceManager.allDevices)
        {
          RemoteDevice installService = dlnaRenderer.remoteInstallService;
          if (installService != null)
          {
            String serviceName = installService.getName();
            if ((serviceName != null) && (serviceName.equalsIgnoreCase(installDevice.info.friendlyName)))
            {
              // Fling-only devices disappear with their service, others just lose it.
              if (dlnaRenderer.alias.equalsIgnoreCase("FireTVFling"))
              {
                removeList.add(dlnaRenderer);
                continue;
              }
              dlnaRenderer.remoteInstallService = null;
            }
          }
        }
        for (DlnaRenderer dlnaRenderer : (ArrayList<DlnaRenderer>) removeList)
        {
          deviceManager.allDevices.remove(dlnaRenderer);
        }
        removeList.clear();
        // Entries shared with allDevices that were detached in the first pass no longer match
        // here. Fling-only ones kept their service, so they match again and leave validDevices
        // too.
        for (DlnaRenderer dlnaRenderer : deviceManager.validDevices)
        {
          RemoteDevice installService = dlnaRenderer.remoteInstallService;
          if (installService != null)
          {
            String serviceName = installService.getName();
            if ((serviceName != null) && (serviceName.equalsIgnoreCase(installDevice.info.friendlyName)))
            {
              if (dlnaRenderer.alias.equalsIgnoreCase("FireTVFling"))
              {
                removeList.add(dlnaRenderer);
                continue;
              }
              dlnaRenderer.remoteInstallService = null;
            }
          }
        }
        for (DlnaRenderer dlnaRenderer : (ArrayList<DlnaRenderer>) removeList)
        {
          deviceManager.validDevices.remove(dlnaRenderer);
        }
        // Only a removal from validDevices triggers a notification. Detaching a service, or
        // removing from allDevices alone, does not.
        if (!removeList.isEmpty())
        {
          ConnectionManager.notifyDevicesChanged();
        }
      }
    }
  }
}
