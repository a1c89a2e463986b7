/*
 * Watches Android MediaRouter for Cast routes and turns each newly seen Cast device into a
 * CastRenderer handed to DeviceManager. The constructor registers MediaRouterCallback with an
 * active scan. When a route is added or changed, the callback pulls a CastDevice out of the route
 * extras and passes it to addDevice on the static instance. addDevice keeps the devices list so
 * each device is offered once, builds the renderer and lets DeviceManager decide whether to add
 * it. Every other callback only logs and defers to the base class.
 */
package app.cast;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.Iterator;

import app.mirror2.FileLogger;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

public final class CastDiscoveryManager {

    /**
     * The callback reaches the manager through this static field rather than an outer reference,
     * so it must point to a manager before any route is added or changed.
     */
    public static CastDiscoveryManager instance;
    /**
     * Raw list of CastDevice objects already offered. addDevice only appends to it, and nothing in
     * this class removes entries, so a device stays known after its route goes away.
     */
    public ArrayList devices = new ArrayList();
    public MediaRouterCallback routeCallback;
    public MediaRouter mediaRouter;

    public CastDiscoveryManager(Context context) {
        Log.d("CastDiscoverymanager", "CastDiscoverymanager");
        mediaRouter = MediaRouter.getInstance(context);
        routeCallback = new MediaRouterCallback();
        MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
        // The selector matches routes that offer either live audio or remote playback, so a Cast
        // route must fall under one of these categories to reach the callback at all.
        builder.addControlCategory("android.media.intent.category.LIVE_AUDIO");
        builder.addControlCategory("android.media.intent.category.REMOTE_PLAYBACK");
        MediaRouteSelector selector = builder.build();
        // Active scan makes the route providers search for routes while this callback is
        // registered, rather than only report ones already known.
        mediaRouter.addCallback(selector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
    }

    /**
     * Duplicates are detected with CastDevice.isSameDevice, not equals. The device is recorded
     * here before canReplaceDevice is checked, so a device that DeviceManager rejects is not offered to it
     * again.
     */
    public final void addDevice(CastDevice castDevice, MediaRouter router, MediaRouter.RouteInfo routeInfo) {
        Iterator it = devices.iterator();
        while (it.hasNext()) {
            if (castDevice.isSameDevice((CastDevice) it.next())) {
                return;
            }
        }
        devices.add(castDevice);
        DeviceManager deviceManager = DeviceManager.getInstance();
        FileLogger.log("DeviceManager", "adding cast device " + castDevice.getFriendlyName());
        CastRenderer renderer = new CastRenderer(castDevice, router, routeInfo);
        if (deviceManager.canReplaceDevice(renderer)) {
            deviceManager.addRendererDevice(renderer);
        }
    }

    /**
     * Only onRouteAdded and onRouteChanged act on routes; the remaining overrides log the event
     * and call the base implementation.
     */
    public final class MediaRouterCallback extends MediaRouter.Callback {
        public MediaRouterCallback() {
            Log.d("CastDiscoverymanager", "MyMediaRouterCallback");
        }

        @Override
        public final void onProviderAdded(MediaRouter router, MediaRouter.ProviderInfo provider) {
            Log.d("CastDiscoverymanager", "onProviderAdded " + provider);
            super.onProviderAdded(router, provider);
        }

        @Override
        public final void onProviderChanged(MediaRouter router, MediaRouter.ProviderInfo provider) {
            Log.d("CastDiscoverymanager", "onProviderChanged " + provider);
            super.onProviderChanged(router, provider);
        }

        @Override
        public final void onProviderRemoved(MediaRouter router, MediaRouter.ProviderInfo provider) {
            Log.d("CastDiscoverymanager", "onProviderRemoved " + provider);
            super.onProviderRemoved(router, provider);
        }

        @Override
        public final void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo routeInfo) {
            Log.d("CastDiscoverymanager", "onRouteAdded " + routeInfo);
            // The device is read from the route's extras bundle; routes that carry no Cast device
            // yield null here and are skipped.
            CastDevice castDevice = CastDevice.getFromBundle(routeInfo.getExtras());
            if (castDevice != null) {
                Log.d("CastDiscoverymanager", " castname" + castDevice.getFriendlyName());
                instance.addDevice(castDevice, router, routeInfo);
            }
            super.onRouteAdded(router, routeInfo);
        }

        @Override
        public final void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo routeInfo) {
            Log.d("CastDiscoverymanager", "onRouteChanged " + routeInfo);

            CastDevice castDevice = CastDevice.getFromBundle(routeInfo.getExtras());
            if (castDevice != null) {
                Log.d("CastDiscoverymanager", " castname" + castDevice.getFriendlyName());
                // A changed route goes through the same path as a new one, so a Cast device whose
                // extras appear only in a later update is still picked up, while one already
                // listed is ignored by addDevice.
                instance.addDevice(castDevice, router, routeInfo);
            }
            super.onRouteChanged(router, routeInfo);
        }

        @Override
        public final void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo routeInfo) {
            Log.d("CastDiscoverymanager", "onRoutePresentationDisplayChanged " + routeInfo);
            super.onRoutePresentationDisplayChanged(router, routeInfo);
        }

        @Override
        public final void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo routeInfo) {
            Log.d("CastDiscoverymanager", "onRouteRemoved " + routeInfo);
            super.onRouteRemoved(router, routeInfo);
        }

        @Override
        public final void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo routeInfo) {
            Log.d("CastDiscoverymanager", "onRouteSelected " + routeInfo);
            super.onRouteSelected(router, routeInfo);
        }

        @Override
        public final void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo routeInfo) {
            Log.d("CastDiscoverymanager", "onRouteUnselected " + routeInfo);
            super.onRouteUnselected(router, routeInfo);
        }

        @Override
        public final void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo routeInfo) {
            Log.d("CastDiscoverymanager", "onRouteVolumeChanged " + routeInfo);
            super.onRouteVolumeChanged(router, routeInfo);
        }


        @Override
        public final void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo routeInfo, int reason) {
            Log.d("CastDiscoverymanager", "onRouteSelected " + routeInfo);
            super.onRouteSelected(router, routeInfo, reason);
        }

        @Override
        public final void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo routeInfo, int reason) {
            Log.d("CastDiscoverymanager", "onRouteUnselected " + routeInfo);
            super.onRouteUnselected(router, routeInfo, reason);
        }

        /**
         * Like the other selection overloads, this one only logs and forwards all arguments to the
         * base class.
         */
        @Override
        public final void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo routeInfo, int reason, MediaRouter.RouteInfo requestedRoute) {
            Log.d("CastDiscoverymanager", "onRouteSelected " + routeInfo);
            super.onRouteSelected(router, routeInfo, reason, requestedRoute);
        }
    }

}
