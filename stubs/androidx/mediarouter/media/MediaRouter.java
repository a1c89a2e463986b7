/*
 * Stand-in for androidx.mediarouter's MediaRouter: not the real library (it is not served), and it
 * looks for no devices itself. The routes are the ones a run or test publishes with publishRoute
 * (a name, its control categories and extras, e.g. a Cast device's bundle) and withdraws with
 * withdrawRoute. Callbacks whose selector matches a route's categories hear of it appearing, going
 * and being selected, on the main thread, as the real router reports them.
 */
package androidx.mediarouter.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike androidx MediaRouter, no default route exists here: getRoutes lists only published
 * routes, getSelectedRoute is null until a route is selected or after unselect, where the real
 * router always has a route selected.
 */
public final class MediaRouter {

    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int UNSELECT_REASON_UNKNOWN = 0;
    public static final int UNSELECT_REASON_STOPPED = 2;

    private static MediaRouter instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private final Map<String, RouteInfo> routes = new LinkedHashMap<>();
    private RouteInfo selectedRoute;

    private MediaRouter() {
    }

    /**
     * The context is ignored and any thread may call this; the real getInstance rejects a null
     * context and calls from threads other than the main thread.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    /** Forgets the router, its routes and callbacks (a new process). */
    public static synchronized void reset() {
        instance = null;
    }

    /** Makes a route known to the router, as a route provider would; returns it. */
    public static RouteInfo publishRoute(String id, String name, List<String> categories, Bundle extras) {
        final MediaRouter router = getInstance(null);
        final RouteInfo route = new RouteInfo(id, name, new ArrayList<>(categories), extras);
        mainHandler.post(() -> {
            router.routes.put(id, route);
            for (Map.Entry<Callback, MediaRouteSelector> entry : new ArrayList<>(router.callbacks.entrySet())) {
                if (entry.getValue().matches(route.categories)) {
                    entry.getKey().onRouteAdded(router, route);
                }
            }
        });
        return route;
    }

    /** The route is gone (its device stopped answering). */
    public static void withdrawRoute(String id) {
        final MediaRouter router = getInstance(null);
        mainHandler.post(() -> {
            RouteInfo route = router.routes.remove(id);
            if (route == null) {
                return;
            }
            if (route == router.selectedRoute) {
                router.unselect(UNSELECT_REASON_UNKNOWN);
            }
            for (Map.Entry<Callback, MediaRouteSelector> entry : new ArrayList<>(router.callbacks.entrySet())) {
                if (entry.getValue().matches(route.categories)) {
                    entry.getKey().onRouteRemoved(router, route);
                }
            }
        });
    }

    /**
     * Flags are ignored, so an active scan is never started, and re-adding a callback replaces its
     * selector where the real router widens the existing one.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.put(callback, selector);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<>(routes.values());
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void selectRoute(RouteInfo route) {
        if (route == selectedRoute) {
            return;
        }
        if (selectedRoute != null) {
            unselect(UNSELECT_REASON_UNKNOWN);
        }
        selectedRoute = route;
        for (Callback callback : new ArrayList<>(callbacks.keySet())) {
            callback.onRouteSelected(this, route, 0, route);
        }
    }

    /**
     * Any reason is accepted and the selection becomes null; the real router checks the reason's
     * range and falls back to its default route.
     */
    public void unselect(int reason) {
        RouteInfo route = selectedRoute;
        if (route == null) {
            return;
        }
        selectedRoute = null;
        for (Callback callback : new ArrayList<>(callbacks.keySet())) {
            callback.onRouteUnselected(this, route, reason);
        }
    }

    public static final class RouteInfo {
        private final String id;
        private final String name;
        final List<String> categories;
        private final Bundle extras;

        RouteInfo(String id, String name, List<String> categories, Bundle extras) {
            this.id = id;
            this.name = name;
            this.categories = categories;
            this.extras = extras;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Bundle getExtras() {
            return extras;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            return selector.matches(categories);
        }

        @Override
        public String toString() {
            return "RouteInfo{" + id + ", " + name + "}";
        }
    }

    /** A route provider; the stand-in has none of its own. */
    public static final class ProviderInfo {
    }

    public abstract static class Callback {
        public void onProviderAdded(MediaRouter router, ProviderInfo provider) {
        }

        public void onProviderChanged(MediaRouter router, ProviderInfo provider) {
        }

        public void onProviderRemoved(MediaRouter router, ProviderInfo provider) {
        }

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route, int reason) {
            onRouteSelected(router, route);
        }

        public void onRouteSelected(MediaRouter router, RouteInfo selectedRoute, int reason, RouteInfo requestedRoute) {
            onRouteSelected(router, selectedRoute, reason);
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {
            onRouteUnselected(router, route);
        }

        public void onRouteVolumeChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRoutePresentationDisplayChanged(MediaRouter router, RouteInfo route) {
        }
    }
}
