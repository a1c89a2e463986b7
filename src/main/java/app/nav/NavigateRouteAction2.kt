package app.nav

import androidx.navigation.NavHostController

class NavigateRouteAction2(
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // navController and route go to navigate the same way as in the other route
        // actions.
        navController.navigate(route)
    }
}
