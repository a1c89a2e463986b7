/*
 * Stand-in for the WhisperLink registrar handle type: not the real SDK. The code keeps one in
 * app.install.FlingController.registrar (never assigned) and passes it to getKnownDevices as the
 * device filter, so it is a SearchCriteria; null asks the registrar for every known device.
 */
package app.platform;

import app.device.SearchCriteria;

public class Registrar extends SearchCriteria {
}
