package app.nav

import app.navigation.deeplink.j0_2

class NavigateToHomeAction(
    val navController: j0_2,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // Same x4.i_2.m call with null and 6 as the other route actions.
        x4.i_2.m(navController, route, null, 6)
    }
}
