package app.cast;

import android.content.Context;

import app.fling.DiscoveryController;

/**
 * Only creates the discovery controller and listener. Nothing here sets started.
 */
public final class FlingController {
    public static FlingController instance = null;

    public boolean started = false;

    public DiscoveryController discoveryController;

    public ServiceListener serviceListener;

    public FlingController(Context context) {
        this.discoveryController = new DiscoveryController(context);
        this.serviceListener = new ServiceListener();
    }
}
