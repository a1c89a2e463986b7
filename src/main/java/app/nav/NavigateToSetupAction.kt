package app.nav

import app.navigation.deeplink.j0_2

class NavigateToSetupAction(
    val navController: j0_2,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // route is passed to x4.i_2.m unchanged, along with null and 6.
        x4.i_2.m(navController, route, null, 6)
    }
}
