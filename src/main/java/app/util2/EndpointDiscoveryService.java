/*
 * Keeps endpoint discovery subscriptions, each pairing a ServiceFilter with an EndpointCallback
 * Payload. Registry devices are matched against each filter, the matched list is cached per filter
 * in filterStore, and that list is pushed to every callback of the filter. subscribe and refresh
 * compute the current list and start registrar searches, and onServicesUpdated applies registry
 * changes to the cached lists and renotifies. Timed searches are tracked in refreshingExplorerIds
 * and pendingRefreshes. A search ends either through onSearchComplete for each explorer id or
 * through one timer of SEARCH_TIMEOUT_MS, and each finished record then gets a refresh-complete
 * callback. Where locks nest, deviceStore.lock is taken before filterStore, and filterStore before
 * refreshingExplorerIds.
 */
package app.util2;

import app.device.ChannelConfig;
import app.device.Device;
import app.device.DeviceEntry;
import app.device.DiscoveredService;
import app.device.DiscoveryIface;
import app.device.DiscoveryProcessor;
import app.device.EndpointCallback;
import app.device.Payload;
import app.filter.ServiceFilter;
import app.rpc.RequestProcessor;
import app.service.BaseService;
import app.text.StringUtil;
import app.transport.TransportNames;
import app.util.DeviceUtil;
import app.util.Log2;
import app.util.TaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

import org.apache.thrift.TException;

public final class EndpointDiscoveryService extends BaseService implements DiscoveryIface
{
    /**
     * Supplies the device store (registry.deviceStore) and the search, cancel and connectivity
     * calls.
     */
    public final RegistrarService registrar;
    /**
     * Holds the connection entry and executor for each registered callback; invokeCallback
     * schedules through it and treats a missing entry as a subscriber that is gone.
     */
    public final CallbackCache callbackCache;
    /**
     * Maps each filter to its callbacks and to its last notified results, and also serves as the
     * monitor for both maps.
     */
    public FilterStore filterStore;

    /**
     * Returned by getEndpointField; it is static but not final, so reassigning it changes what
     * every instance reports.
     */
    public static ChannelConfig ENDPOINT_FIELD = new ChannelConfig("amzn.endpoint", 3, (short) 1);

    /**
     * Client factory that addListener registers with each callback, together with
     * EndpointCallback.class.
     */
    public static EndpointCallback.Client.Factory CALLBACK_KEY = new EndpointCallback.Client.Factory();

    private static final String TAG = "EndpointDiscoveryService";
    private static final String SERVICE_DISCOVERY_TIMER_TAG = "ServiceDiscoveryTimer";

    /**
     * Compared with each candidate device through DeviceUtil.compareAccounts when matchFilter
     * applies the same-account rules.
     */
    public Device localDevice;

    /**
     * Explorer ids that have a timed search in flight, kept without duplicates; this list is also
     * the lock for itself and for pendingRefreshes.
     */
    public ArrayList<String> refreshingExplorerIds = new ArrayList<>();
    /**
     * Timed refreshes still waiting for their refresh-complete callback; each turnOnTimedSearch
     * task that gets past searchAll adds one record.
     */
    public ArrayList<SearchRecord> pendingRefreshes = new ArrayList<>();

    /**
     * Delay in milliseconds before the search-complete timer fires; it is read each time the timer
     * is scheduled.
     */
    public static int SEARCH_TIMEOUT_MS = 60000;
    /**
     * Current search-complete timer; scheduleSearchTimer cancels it and replaces it, so each new
     * timed search restarts the wait rather than adding a second timer.
     */
    public Timer searchTimer = null;

    /**
     * One pending refresh: the filter and callback to notify, plus the explorer ids it is still
     * waiting for.
     */
    public static final class SearchRecord
    {
        public ArrayList<String> activeExplorerIds = new ArrayList<>();
        public ServiceFilter filter;
        public Payload callback;

        public SearchRecord(ServiceFilter filter, Payload callback, List<String> activeExplorerIds)
        {
            this.filter = filter;
            this.callback = callback;
            // The ids are copied into this record's own list, so onSearchComplete can shrink it
            // without touching the caller's list.
            this.activeExplorerIds.addAll(activeExplorerIds);
        }
    }

    public EndpointDiscoveryService(RegistrarService registrar, CallbackCache callbackCache)
    {
        this.registrar = registrar;
        this.callbackCache = callbackCache;
        filterStore = new FilterStore();
    }

    /**
     * Cancelling first discards the pending task, so completion comes SEARCH_TIMEOUT_MS after the
     * latest timed search. For example, with the default 60000, searches scheduled at 0 s and at
     * 30 s complete once, at 90 s. Each call creates a new Timer and therefore a new timer thread.
     */
    public static void scheduleSearchTimer(EndpointDiscoveryService service)
    {
        if (service.searchTimer != null)
        {
            service.searchTimer.cancel();
        }

        service.searchTimer = new Timer(SERVICE_DISCOVERY_TIMER_TAG);
        service.searchTimer.schedule(service.new SearchCompleteTask(), SEARCH_TIMEOUT_MS);
        Log2.debug(TAG, String.format("scheduled search complete, %d", SEARCH_TIMEOUT_MS), null);
    }

    /**
     * Timer task that ends the timed-search window for every pending refresh record.
     */
    public final class SearchCompleteTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Completion runs after the lock is released, as in onSearchComplete's own callbacks.
            boolean complete = false;
            synchronized (refreshingExplorerIds)
            {
                try
                {
                    Log2.debug(TAG, String.format("Complete search for: %s",
                            refreshingExplorerIds), null);
                    // No explorer search is still running, so the remaining records, such as those
                    // created with no explorer ids, are released by onSearchComplete(null).
                    if (refreshingExplorerIds.isEmpty())
                    {
                        complete = true; // force a callback!
                    } else
                    {
                        // Running searches are cancelled with a snapshot copy of the ids. This
                        // branch notifies nobody, so the records keep waiting for onSearchComplete
                        // calls with those ids.
                        registrar.cancelSearch(new ArrayList<String>(refreshingExplorerIds));
                    }
                } catch (TException e)
                {
                    // A failed cancel clears the running ids, so later per-id completions are
                    // ignored, and then every record is released.
                    Log2.error(TAG, "Exception in canceling searches", e);
                    refreshingExplorerIds.clear();
                    complete = true; // force a callback!
                }
            }
            if (complete)
            {
                onSearchComplete(null);
            }
        }
    }

    /**
     * Releases pending refresh records. A non-null id counts only if it is in
     * refreshingExplorerIds, while a null id, which comes from the timer, empties every record.
     * For example, a record waiting on [a, b] survives onSearchComplete("a") with [b] left and is
     * released by onSearchComplete("b"); a record with no ids is released by any accepted call.
     * Released records get callback type 2 with a null service list, sent after the lock is
     * released. That way the unsubscribe path inside invokeCallback never waits for filterStore
     * while holding refreshingExplorerIds, which is the reverse of the order subscribe uses.
     */
    public void onSearchComplete(String searchId)
    {
        ArrayList<SearchRecord> toBeNotified = new ArrayList<>();
        synchronized (refreshingExplorerIds)
        {
            if (searchId != null)
            {
                // this is a callback for one of active searches;
                // remove the specific search ID
                boolean contained = refreshingExplorerIds.remove(searchId);
                if (!contained)
                {
                    // this searchId is not the active one
                    // return immediately. no callback invocation
                    return;
                }
            }
            Log2.debug(TAG, String.format("searchComplete with %s, refreshingExplorerIds is now: %s",
                    searchId, refreshingExplorerIds), null);
            Iterator<SearchRecord> itor = pendingRefreshes.iterator();
            while (itor.hasNext())
            {
                SearchRecord record = itor.next();
                if (searchId == null)
                {
                    // searchId is null means the search timer fired,
                    // invoke callbacks for all pending refresh records
                    record.activeExplorerIds.clear();
                } else
                {
                    // invoke the callback once all of its active searches are completed
                    record.activeExplorerIds.remove(searchId);
                }
                Log2.debug(TAG, String.format(
                        "updated activeExplorerIds to %s for filter %s",
                        record.activeExplorerIds, record.filter), null);
                if (record.activeExplorerIds.isEmpty())
                {
                    toBeNotified.add(record);
                    itor.remove();
                }
            }
        }
        for (SearchRecord record : toBeNotified)
        {
            invokeCallback(record.callback, record.filter,
                    2, null);
        }
    }

    /**
     * Registers the callback with the cache; an IllegalArgumentException is logged and swallowed,
     * so subscribe still adds the callback to filterStore.
     */
    public void addListener(Payload callback)
    {
        try
        {
            callbackCache.addCallback(callback, CALLBACK_KEY, EndpointCallback.class);
        } catch (IllegalArgumentException e)
        {
            Log2.warn(TAG, "Illegal add listener argument: " + DeviceUtil.describeCallback(callback)
                    + " Reason:" + e.getMessage(), null);
        }
    }

    /**
     * Null arguments are rejected with IllegalArgumentException. A callback already registered for
     * an equal filter is not added twice, but both searches and the notification run on every
     * call. The notification goes to every callback of the filter, not only the new one, and
     * stores the fresh list as the filter's results, which onServicesUpdated later edits.
     */
    public void subscribe(HashMap filter_, Payload callback)
    {
        if (filter_ == null)
        {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (callback == null)
        {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        // deviceStore.lock is taken before filterStore, the same order refresh uses.
        synchronized (registrar.registry.deviceStore.lock)
        {
            synchronized (filterStore)
            {
                ServiceFilter filter = new ServiceFilter(filter_);

                if (!filterStore.getCallbacks(filter).contains(callback))
                {
                    addListener(callback);
                    filterStore.addCallback(filter, callback);
                }

                turnOnAnyAccountSearch(filter);
                turnOnTimedSearch(filter, callback);
                notifyListeners(filter, getServicesForFilter(filter));
            }
        }
    }

    /**
     * Returns false with no side effects when the filter is not a timed search or the callback is
     * not subscribed to it; null arguments throw IllegalArgumentException. Otherwise it drops the
     * cached results, starts a new timed search that ends in a refresh-complete callback, sends
     * the recomputed list to every callback of the filter, and returns true.
     */
    public boolean refresh(HashMap filter_, Payload callback)
    {
        Log2.info(TAG, String.format("refresh: %s", filter_), null);
        if (filter_ == null)
        {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (callback == null)
        {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        ServiceFilter filter = new ServiceFilter(filter_);
        if (!filter.isTimedSearch())
        {
            Log2.debug(TAG, "Skip refresh. Not a timed search", null);
            return false;
        }
        synchronized (registrar.registry.deviceStore.lock)
        {
            synchronized (filterStore)
            {
                if (filterStore.getCallbacks(filter).contains(callback))
                {
                    // The removal and the notifyListeners call that restores the entry both happen
                    // under filterStore, so onServicesUpdated never sees this filter without
                    // results.
                    filterStore.resultsByFilter.remove(filter);
                    turnOnTimedSearch(filter, callback);
                    notifyListeners(filter, getServicesForFilter(filter));
                } else
                {
                    Log2.debug(TAG, "Skip refresh. Do not know the filter/callback", null);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the current match list for a filter from the registry index, keyed by the filter's
     * service id; an empty id yields an empty, immutable list. Each entry is matched with no
     * active channels and with isSameAccount false. Its first service description is reported
     * together with matchResult.channels. Each distinct matched device is then passed once to
     * registrar.verifyConnectivity; a TException there is logged, and the list is still returned.
     */
    public List<DiscoveredService> getServicesForFilter(ServiceFilter filter)
    {
        String field = filter.getSid();
        if (StringUtil.isEmpty(field))
        {
            return Collections.emptyList();
        }

        DeviceStore state = registrar.registry.deviceStore;
        ArrayList<DeviceEntry> currentServices;
        synchronized (state.lock)
        {
            // Only the index lookup is inside this block; the loop below works on the returned
            // list.
            currentServices = state.index.getServices(field);
        }

        ArrayList<DiscoveredService> result = new ArrayList<>();
        ArrayList<Device> devicesVerified = new ArrayList<>();
        for (DeviceEntry service : currentServices)
        {
            Device device = service.device;
            ChannelConfig description = service.services.get(0);

            FilterResult matchResult = matchFilter(filter, device, Collections.<String>emptyList(), false);
            // matched is checked first because a failed match leaves matchedChannels null.
            if (matchResult.matched && !matchResult.matchedChannels.isEmpty())
            {
                Log2.debug(TAG, String.format(
                        "getServicesForFilter: adding: Device: %s, Description: %s, channel: %s",
                        DeviceUtil.describeDevice(device),
                        description,
                        matchResult.channels),
                        null);
                // channels is the filter's own list, possibly reordered, or an empty list when the
                // filter names no channels; it is not the device's channel list.
                result.add(new DiscoveredService(device, description, matchResult.channels));

                if (!devicesVerified.contains(device))
                {
                    devicesVerified.add(device);
                }
            } else
            {
                Log2.debug(TAG, "getServicesForFilter: did not pass filter, uuid=" + device.uuid, null);
            }
        }
        // verify connectivity of the matched devices
        try
        {
            registrar.verifyConnectivity(devicesVerified);
        } catch (TException e)
        {
            Log2.error(TAG,
                    "Exception in verifying connectivity with registrar", e);
        }
        return result;
    }

    /**
     * Removes one filter/callback pair. The callback leaves callbackCache only when no other
     * filter still lists it. Pending refresh records for the same filter, with a callback that
     * sameAs matches, are dropped, so no refresh-complete is sent for them. A null callback throws
     * IllegalArgumentException. The two locks are taken one after the other and are never nested.
     */
    public void unsubscribe(ServiceFilter filter, Payload callback)
    {
        if (callback == null)
        {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        synchronized (filterStore)
        {
            filterStore.removeCallback(filter, callback);
            boolean callbackExists = false;
            for (List<Payload> callbacks : filterStore.callbacksByFilter.values())
            {
                if (callbacks.contains(callback))
                {
                    callbackExists = true;
					break;
                }
            }
            if (!callbackExists)
            {
                removeListener(callback);
            }
        }
        synchronized (refreshingExplorerIds)
        {
            Iterator<SearchRecord> itor = pendingRefreshes.iterator();
            while (itor.hasNext())
            {
                SearchRecord record = itor.next();
                if (record.filter.equals(filter)
                        && callback.sameAs(record.callback))
                {
                    itor.remove();
                }
            }
        }
    }

    public void removeListener(Payload callback)
    {
        try
        {
            callbackCache.removeCallback(callback);
        } catch (IllegalArgumentException e)
        {
            Log2.warn(TAG, "Illegal remove listener argument: " + DeviceUtil.describeCallback(callback)
                    + " Reason:" + e.getMessage(), null);
        }
    }

    /**
     * Schedules one callback on that callback's executor and returns without waiting for it.
     * methodId and services pass unchanged to ServicesUpdateCallback, along with the refreshed
     * Payload and the original one. When the cache has no entry for the callback, the subscription
     * for this filter is removed using the original callback. A rejected execution is only logged,
     * so the subscription stays.
     */
    public void invokeCallback(Payload callback, ServiceFilter filter, int methodId,
                               List<DiscoveredService> services)
    {
        // The callback might describe its device only partially.
        // Use the registrar's device information when it is available.
        Payload refreshedCallback = new Payload(callback);
        // A callback whose device the registrar does not know keeps its own device and is still
        // invoked; findEntry and the invocation use refreshedCallback, while unsubscribe and the
        // warnings use the original callback.
        Device currentDevice = DeviceUtil.findDevice(refreshedCallback.device.uuid);
        if (currentDevice == null)
        {
            Log2.debug("WhisperLinkUtil", "Cannot refresh device " + DeviceUtil.describeDevice(refreshedCallback.device)
                    + " as it is not present in Registrar.", null);
        } else
        {
            refreshedCallback.device = currentDevice;
        }

        CallbackCache cache = callbackCache;
        ServicesUpdateCallback updateCallback = new ServicesUpdateCallback(this, methodId, refreshedCallback, filter,
                services, callback);
        CallbackCache.Entry entry = cache.findEntry(refreshedCallback);
        // 1: scheduled, 2: rejected by the executor, 3: no callback record
        int result;
        if (entry != null)
        {
            try
            {
                entry.executor.execute(cache.new Invocation(refreshedCallback, updateCallback, entry));
                result = 1;
            } catch (RejectedExecutionException e)
            {
                Log2.info("CallbackConnectionCache", "couldn't invoke callback on executor. reason: "
                        + e.getMessage(), null);
                result = 2;
            }
        } else
        {
            Log2.info("CallbackConnectionCache", "No callback data found when trying to invoke callback: "
                    + DeviceUtil.describeCallback(refreshedCallback), null);
            result = 3;
        }

        if (result == 3)
        {
            unsubscribe(filter, callback);
        } else if (result == 2)
        {
            Log2.warn(TAG, "RejectedExecutionException when invokeCachedCallbackForDevice for "
                    + DeviceUtil.describeCallback(callback), null);
        }
    }

    /**
     * Returns an unmatched FilterResult, with null lists, when the account rule fails.
     * cloudOrSameAccount accepts a device that has a "cloud" route or for which compareAccounts
     * returns 1337; otherwise, sameAccount requires compareAccounts to return 1337. On a match,
     * channels holds the filter's channel list and matchedChannels the channels the device
     * supports. filteredChannels is set only when isSameAccount is true.
     */
    public FilterResult matchFilter(ServiceFilter filter, Device device,
                                    List<String> activeChannels, boolean isSameAccount)
    {
        // Check if the filter matches.
        if (filter.cloudOrSameAccount)
        {
            if (filter.cloudOrSameAccount && !device.routes.containsKey("cloud")
                    && 1337 != DeviceUtil.compareAccounts(device, this.localDevice))
            {
                return new FilterResult();
            }
        } else if (filter.sameAccount.booleanValue() && 1337 != DeviceUtil.compareAccounts(device, this.localDevice))
        {
            return new FilterResult();
        }

        List<String> channelList = ServiceFilter
                .parseChannels(filter.attributes.get("Channels"));
        List<String> matched;
        // If the filter doesn't specify channels, then use all channels supported by
        // the device.
        if (channelList.isEmpty())
        {
            // When the filter names no channels, channels stays empty while matchedChannels lists
            // every route key of the device.
            matched = new ArrayList<>(device.routes.keySet());
        } else
        {
            matched = new ArrayList<>(channelList);
            // The loop walks backwards so that removals do not shift indices still to be visited;
            // the kept channels stay in filter order.
            for (int i = matched.size() - 1; i >= 0; --i)
            {
                if (!device.routes.containsKey(matched.get(i)))
                {
                    matched.remove(i);
                }
            }
            // Example: filter channels [a, b, c] on a device with routes b and c give matched [b,
            // c], and channelList becomes [b, a, c]. With only one requested channel, nothing is
            // reordered.
            if (channelList.size() > 1 && !matched.isEmpty())
            {
                // Move the first supported channel to the front of channelList.
                channelList.remove(matched.get(0));
                channelList.add(0, matched.get(0));
            }
        }
        FilterResult result = new FilterResult();
        result.matched = true;
        result.channels = channelList;
        result.matchedChannels = matched;
        // Example: matched [inet, cloud] with active channels [cloud] gives filteredChannels
        // [inet]; when isSameAccount is false, filteredChannels stays null.
        if (isSameAccount)
        {
            result.filteredChannels = new ArrayList<>(matched);
            // Drop the channels that are already active.
            for (int i = result.filteredChannels.size() - 1; i >= 0; --i)
            {
                if (activeChannels.contains(result.filteredChannels.get(i)))
                {
                    result.filteredChannels.remove(i);
                }
            }
        }
        return result;
    }

    /**
     * Applies a batch of registry changes to the cached result list of every subscribed filter. A
     * filter's callbacks are notified once, or twice, when at least one change touched its list.
     * The work is done on a copy of the list in resultsByFilter. It relies on every filter in
     * callbacksByFilter having results, which subscribe and refresh ensure through notifyListeners
     * under filterStore. Changes are applied in order, so a later change to the same device sees
     * the effect of an earlier one.
     */
    public void onServicesUpdated(
            ArrayList<DeviceStore.Change> diffs)
    {
        // sync the data store.
        synchronized (this.filterStore)
        {
            Iterator<ServiceFilter> filterIt = this.filterStore.callbacksByFilter.keySet().iterator();
            while (filterIt.hasNext())
            {
                ServiceFilter filter = filterIt.next();
                // copy over the main record.
                ArrayList<DiscoveredService> resultList = new ArrayList<>();
                resultList.addAll(this.filterStore.resultsByFilter.get(filter));
                ArrayList<DiscoveredService> postCallback = new ArrayList<>();
                boolean changed = false;

                // Apply each change to the results of this filter.
                for (DeviceStore.Change diff : diffs)
                {
                    Map<String, ChannelConfig> diffDescriptionsMap = diff.removedDescriptions;
                    if (diffDescriptionsMap == null)
                    {
                        diffDescriptionsMap = Collections.emptyMap();
                    }
                    // The service was removed from this device, so its entry is dropped. Only an
                    // actual removal marks the list changed, and the continue skips the changed =
                    // true at the end of the loop.
                    if (diffDescriptionsMap.containsKey(filter.getSid()))
                    {
                        changed |= (removeDeviceByUuid(diff.entry.device.uuid,
                                resultList) != null);
                        continue;
                    }

                    // The filter's service was updated on this device.
                    Map<String, ChannelConfig> diffDescriptionMap = diff.updatedDescriptions;
                    if (diffDescriptionMap == null)
                    {
                        diffDescriptionMap = Collections.emptyMap();
                    }
                    ChannelConfig description = diffDescriptionMap
                            .get(filter.getSid());

                    // We might still need to update the entry in the resultList.
                    if (description == null)
                    {

                        // Make sure that it was not a channel that was added/removed.
                        List<String> diffList = diff.changedChannels;
                        if (diffList == null)
                        {
                            diffList = Collections.emptyList();
                        }

                        // if neither of there conditions are true, there is no change.
                        if (!diff.changed && diffList.isEmpty())
                        {
                            Map<String, ChannelConfig> diffMap = diff.addedDescriptions;
                            if (diffMap == null)
                            {
                                diffMap = Collections.emptyMap();
                            }
                            // At this point, the only reason left to look further is that the
                            // filter's service was just added to this device; otherwise the change
                            // is ignored.
                            if (!diffMap.containsKey(filter.getSid()))
                            {
                                continue;
                            }
                        }

                        // Look up the filter's service among the device's services.
                        for (ChannelConfig srp : diff.entry.services)
                        {
                            if (srp.serviceId.equals(filter.getSid()))
                            {
                                description = srp;
                                break;
                            }
                        }

                        // The device does not offer the filter's service, so this change is
                        // ignored.
                        if (description == null)
                        {
                            continue;
                        }

                        // remove any previous entry of the device
                        DiscoveredService removed = removeDeviceByUuid(
                                diff.entry.device.uuid, resultList);
                        changed |= (removed != null);

                        // build the new entry
                        diffList = diff.changedChannels;
                        if (diffList == null)
                        {
                            diffList = Collections.emptyList();
                        }
                        // removed != null is passed as isSameAccount. So filteredChannels, the
                        // matched channels that are not in changedChannels, is computed exactly
                        // when the device had an entry, which is the only case that reads it.
                        FilterResult matchResult = matchFilter(filter, diff.entry.device,
                                diffList, removed != null);
                        // A device that no longer matches stays removed; changed is already true
                        // if it had an entry.
                        if (!(matchResult.matched && !matchResult.matchedChannels.isEmpty()))
                        {
                            continue;
                        }
                        DiscoveredService newItem = new DiscoveredService(
                                diff.entry.device, description, matchResult.channels);

                        // Example: a device that had an entry, with matched [inet, cloud] and
                        // changedChannels [inet], keeps filteredChannels [cloud] and goes straight
                        // into the list unless its service was just added. With changedChannels
                        // [inet, cloud], nothing is left, and the entry waits for the second
                        // notification, so listeners first see the device gone and then see it
                        // back.
                        if (removed != null)
                        {
                            // See if there are any filtered channels.
                            if (!matchResult.filteredChannels.isEmpty())
                            {
                                Map<String, ChannelConfig> addedMap = diff.addedDescriptions;
                                if (addedMap == null)
                                {
                                    addedMap = Collections.emptyMap();
                                }
                                if (!addedMap.containsKey(filter.getSid()))
                                {
                                    resultList.add(newItem);
                                } else
                                {
                                    // Deliver this entry with a second notification.
                                    postCallback.add(newItem);
                                }
                            } else
                            {
                                // Deliver this entry with a second notification.
                                postCallback.add(newItem);
                            }
                        } else
                        {
                            resultList.add(newItem);
                        }
                    } else
                    {
                        // Updated description: the device is matched with no same-account
                        // filtering; a device that does not match leaves the list and the changed
                        // flag as they were.
                        List<String> diffList = diff.changedChannels;
                        if (diffList == null)
                        {
                            diffList = Collections.emptyList();
                        }
                        FilterResult matchResult = matchFilter(filter, diff.entry.device,
                                diffList, false);
                        if (!(matchResult.matched && !matchResult.matchedChannels.isEmpty()))
                        {
                            continue;
                        }
                        resultList.add(new DiscoveredService(diff.entry.device,
                                description, matchResult.channels));
                    }
                    // Reached only by changes that added an entry or went through the removal path
                    // above.
                    changed = true;
                }
                if (changed)
                {
                    // With deferred entries, notify first without them and then with them.
                    if (!postCallback.isEmpty())
                    {
                        // The first notification gets its own copy because notifyListeners stores
                        // the list it receives and hands it out. Without the copy, the addAll
                        // below would add the deferred entries to the list already given to
                        // callbacks.
                        ArrayList<DiscoveredService> initialList = new ArrayList<>();
                        initialList.addAll(resultList);
                        // notify everyone.
                        notifyListeners(filter, initialList);
                        resultList.addAll(postCallback);
                    }
                    // This last call stores the full list, deferred entries included, as the
                    // filter's results.
                    notifyListeners(filter, resultList);
                }
            }
        }
    }

    /**
     * Stores the list as the filter's results even when no callback is registered, then sends it
     * with callback type 1 to each callback of the filter. It reads filterStore without locking;
     * every caller in this class holds filterStore.
     */
    public void notifyListeners(ServiceFilter filter,
                                List<DiscoveredService> filteredServices)
    {
        filterStore.resultsByFilter.put(filter, filteredServices);

        List<Payload> callbacks = filterStore.getCallbacks(filter);
        if (callbacks.isEmpty())
        {
            Log2.warn(TAG, String.format("There is no callback for filter:%s", filter), null);
            return;
        }
        Log2.debug(TAG, String.format("Listener count for %s is %d", filter, callbacks.size()), null);
        for (Payload callback : callbacks)
        {
            invokeCallback(callback, filter,
                    1,
                    filteredServices);
        }
    }

    /*
     * Turns on the any-account search when a registered filter is not limited to the
     * same account, unless the given filter asks for active channels only.
     */
    public void turnOnAnyAccountSearch(ServiceFilter filter)
    {
        List<String> channels = ServiceFilter
                .parseChannels(filter.attributes.get("Channels"));
        Log2.debug("FilterMatcher", String.format("isActiveSearchOnly gets channels: %s", channels), null);
        // The filter asks for active channels only when it names channels and none of them is in
        // ServiceFilter.passiveChannels; removeAll returns true on any overlap, which clears the
        // flag. For example, channels [x, y] with y passive let the search go ahead.
        boolean isActiveSearchOnly = channels != null && !channels.isEmpty();
        if (isActiveSearchOnly)
        {
            isActiveSearchOnly = !channels.removeAll(ServiceFilter.passiveChannels);
        }

        if (isActiveSearchOnly)
        {
            Log2.debug(TAG, String.format("skip passive all account search: %s", filter), null);
            return;
        }

        // The decision depends on all registered filters, not only this one: any filter with
        // sameAccount false enables the search.
        boolean containsPassiveSearch = false;
        synchronized (this.filterStore)
        {
            Iterator<ServiceFilter> filters = this.filterStore.callbacksByFilter.keySet()
                    .iterator();
            while (filters.hasNext())
            {
                ServiceFilter filter_ = filters.next();
                if (!filter_.sameAccount)
                {
                    containsPassiveSearch = true;
                    break;
                }
            }
        }
        Log2.debug(TAG,
                String.format("turnOnAnyAccountSearch, any account: %b", containsPassiveSearch),
                null);

        if (!containsPassiveSearch)
        {
            return;
        }

        // anyAccount is always true here, so searchAll receives false as its last argument, and
        // the call is handed to TaskRunner rather than made inline.
        final boolean anyAccount = containsPassiveSearch;
        TaskRunner.submit("EndpointDiscoveryService_acctOn", new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    registrar.searchAll(null, null, !anyAccount);
                } catch (TException e)
                {
                    Log2.error(TAG,
                            "Exception in making specific searches", e);
                }
            }

        });
    }

    /**
     * Starts a timed search when the filter is timed or names active transports. The explorer ids
     * are added to refreshingExplorerIds at once, while the registrar search, the new SearchRecord
     * and the timer restart happen later in a TaskRunner task. A timed filter without active
     * transports makes no registrar call but still gets a record with no ids, released by the next
     * accepted onSearchComplete or by the timer. Each call adds its own record, so two refreshes
     * for one pair give two refresh-complete callbacks.
     */
    public void turnOnTimedSearch(final ServiceFilter filter, final Payload callback)
    {
        boolean isTimedSearch = filter.isTimedSearch();
        final List<String> activeTransports = filter.getActiveTransports();
        Log2.debug(TAG,
                String.format(
                        "turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s",
                        filter,
                        isTimedSearch,
                        activeTransports), null);
        if (isTimedSearch || !activeTransports.isEmpty())
        {
            final List<String> explorers;
            if (activeTransports == null || activeTransports.isEmpty())
            {
                explorers = Collections.emptyList();
            } else
            {
                explorers = new ArrayList<String>(activeTransports.size());
                for (String name : activeTransports)
                {
                    // Transport names become explorer ids; refreshingExplorerIds, the records and
                    // cancelSearch all work with these ids.
                    explorers.add(TransportNames.explorerId(name));
                }
            }

            synchronized (refreshingExplorerIds)
            {
                // Each id is added only once, so a single remove in onSearchComplete clears it
                // even when several filters wait on it.
                for (String id : explorers)
                {
                    if (!refreshingExplorerIds.contains(id))
                    {
                        refreshingExplorerIds.add(id);
                    }
                }
            }

            TaskRunner.submit(TAG + "_tmdOn",
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                if (!explorers.isEmpty())
                                {
                                    Log2.debug(TAG,
                                            String.format(
                                                    "turn on timed active transport searches, same account: %b, explorers: %s",
                                                    filter.sameAccount,
                                                    explorers), null);
                                    registrar.searchAll(
                                            null, explorers, filter.sameAccount);
                                }

                                synchronized (refreshingExplorerIds)
                                {
                                    // If searchAll throws, neither the record nor the
                                    // timer is set.
                                    pendingRefreshes.add(new SearchRecord(filter, callback, explorers));
                                }
                                // Schedule the search-complete timer.
                                scheduleSearchTimer(EndpointDiscoveryService.this);
                            } catch (TException e)
                            {
                                Log2.error(TAG,
                                        "Exception in making specific searches",
                                        e);
                            }
                        }
                    });
        }
    }

    /**
     * Removes and returns the first entry whose device uuid equals the given one, or returns null
     * when none does; any later entries with the same uuid stay.
     */
    public static DiscoveredService removeDeviceByUuid(String uuid, ArrayList<DiscoveredService> list)
    {
        int count = list.size();
        for (int i = 0; i < count; i++)
        {
            final DiscoveredService device = list.get(i);
            if (uuid.equals(device.device.uuid))
            {
                return list.remove(i);
            }
        }
        return null;
    }

    @Override
    public Object getSelf()
    {
        return this;
    }

    /**
     * Builds a new DiscoveryProcessor around this service on every call.
     */
    @Override
    public RequestProcessor getProcessor()
    {
        return new DiscoveryProcessor<>(this);
    }

    @Override
    public Class<?>[] getServiceClasses()
    {
        return new Class<?>[] {
                EndpointCallback.class
        };
    }

    @Override
    public ChannelConfig getEndpointField()
    {
        return ENDPOINT_FIELD;
    }

    /**
     * Outcome of matchFilter: matched stays false and the lists stay null when the account check
     * fails, and filteredChannels is filled only for isSameAccount matches.
     */
    public static final class FilterResult
    {
        public boolean matched = false;
        public List<String> channels;
        public List<String> filteredChannels;
        public List<String> matchedChannels;
    };
}
