package app.nav

import app.navigation.deeplink.j0_2

class NavigateRouteAction2(
    val navController: j0_2,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // navController and route go to x4.i_2.m with the same null and 6 as the other route
        // actions.
        x4.i_2.m(navController, route, null, 6)
    }
}
