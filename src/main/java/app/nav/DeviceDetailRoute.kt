package app.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.galvorix.ReconnectingScreen

@Composable
fun DeviceDetailRoute(
    backStackEntry: NavBackStackEntry,
    navigator: NavHostController,
    deviceId: String,
    deviceName: String,
) {
    // Continue and back carry the device id. Skip carries only the device name.
    ReconnectingScreen(
        onContinue = NavigateToHomeAction(navigator, deviceId),
        onSkip = NavigateToPlaybackAction(navigator, deviceName),
        onBack = NavigateToDevicesAction(navigator, deviceId),
    )
}
