/*
 * Hosts the reconnecting screen as a navigation destination, building its three exit actions from
 * the navigator and two routes on each composition.
 */
package app.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.galvorix.ReconnectingScreen

/**
 * Both home and devices actions take mainRoute, so two of the screen's exits end up at mainRoute.
 */
@Composable
fun ReconnectingRoute(
    backStackEntry: NavBackStackEntry,
    navigator: NavHostController,
    mainRoute: String,
    mirroringRoute: String,
) {
    // The timeout and the receiver check go to mainRoute. Mirroring goes to mirroringRoute.
    ReconnectingScreen(
        navigateToSecondBottomSheet = NavigateToHomeAction(navigator, mainRoute),
        navigateToScreenMirroring = NavigateToPlaybackAction(navigator, mirroringRoute),
        navigateToInstallRokuReceiver = NavigateToDevicesAction(navigator, mainRoute),
    )
}
