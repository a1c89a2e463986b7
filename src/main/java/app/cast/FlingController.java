/*
 * Creates the fling discovery controller with its ServiceListener and starts discovery in the
 * constructor itself, so building one begins discovery, and started is true once start returns.
 */
package app.cast;

import android.content.Context;

import app.fling.DiscoveryController;

/**
 * Creates the discovery controller and listener, and starts discovery with that listener.
 */
public final class FlingController {
    public static FlingController instance = null;

    public boolean started = false;

    public DiscoveryController discoveryController;

    public ServiceListener serviceListener;

    public FlingController(Context context) {
        this.discoveryController = new DiscoveryController(context);
        this.serviceListener = new ServiceListener();
        this.discoveryController.start(this.serviceListener);
        this.started = true;
    }
}
