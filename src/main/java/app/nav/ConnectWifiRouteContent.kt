package app.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.onboarding.ConnectWifi

@Composable
fun ConnectWifiRouteContent(
    navController: NavHostController,
    route: String
) {
    // Only ConnectWifi is drawn, bound to route.
    ConnectWifi(NavigateToSetupAction(navController, route))
}
