package app.nav

import app.navigation.deeplink.f_2
import app.navigation.deeplink.j0_2
import app.onboarding.ConnectWifi

class StartScreenRouteContent(
    val navController: j0_2,
    val route: String
) : (w.k_2, f_2, r0.i_2, Int) -> Unit {
    override fun invoke(
        scope: w.k_2,
        entry: f_2,
        composer: r0.i_2,
        changed: Int
    ) {
        // scope, entry and changed go unused; only ConnectWifi is drawn, bound to route.
        ConnectWifi(WifiSetupNavigateAction(navController, route), composer, 0)
    }
}
