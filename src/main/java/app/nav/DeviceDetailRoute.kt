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
    // The timeout and the receiver check carry the device id. Mirroring carries the device name.
    ReconnectingScreen(
        navigateToSecondBottomSheet = NavigateToHomeAction(navigator, deviceId),
        navigateToScreenMirroring = NavigateToPlaybackAction(navigator, deviceName),
        navigateToInstallRokuReceiver = NavigateToDevicesAction(navigator, deviceId),
    )
}
