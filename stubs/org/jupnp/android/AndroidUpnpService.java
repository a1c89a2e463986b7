/*
 * Stand-in for the Android glue of the UPnP stack: not the real library. jUPnP (served) has
 * Cling's classes under org.jupnp but no Android module, so the interface that a bound UPnP
 * service's binder offers is written here with only the members the app calls.
 */
package org.jupnp.android;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

/**
 * What a client gets back when it binds the UPnP service: the control point that sends actions and
 * searches, and the registry that holds the devices found.
 */
public interface AndroidUpnpService {

    ControlPoint getControlPoint();

    Registry getRegistry();
}
