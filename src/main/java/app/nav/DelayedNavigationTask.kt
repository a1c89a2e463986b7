package app.nav

import kotlinx.coroutines.delay
import app.mirror2.DeviceRegistry
import tg.c0_2
import app.navigation.deeplink.j0_2

class DelayedNavigationTask(
    val navController: j0_2,
    val route: String
) : suspend (c0_2) -> Unit {
    override suspend fun invoke(scope: c0_2) {
        // The 6-second wait comes before the device check.
        delay(6000L)
        // Navigation happens when d() yields null or an empty list; a non-empty list leaves the
        // screen as is. If the second read is null, nothing happens.
        if (DeviceRegistry.devices.d() != null) {
            val renderingDevices = DeviceRegistry.devices.d()
            if (renderingDevices != null && renderingDevices.isEmpty()) {
                x4.i_2.m(navController, route, null, 6)
            }
        } else {
            x4.i_2.m(navController, route, null, 6)
        }
    }
}
