package app.nav

import kotlinx.coroutines.delay
import app.mirror2.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import androidx.navigation.NavHostController

class DelayedNavigationTask(
    val navController: NavHostController,
    val route: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The 6-second wait comes before the device check.
        delay(6000L)
        // Navigation happens when the list is null or an empty list; a non-empty list leaves the
        // screen as is. If the second read is null, nothing happens.
        if (ConnectionManager.devices.value != null) {
            val renderingDevices = ConnectionManager.devices.value
            if (renderingDevices != null && renderingDevices.isEmpty()) {
                navController.navigate(route)
            }
        } else {
            navController.navigate(route)
        }
    }
}
