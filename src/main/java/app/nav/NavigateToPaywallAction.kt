package app.nav

import app.navigation.deeplink.j0_2

class NavigateToPaywallAction(
    val navController: j0_2,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // route is handed to x4.i_2.m with the same null and 6.
        x4.i_2.m(navController, route, null, 6)
    }
}
