package app.nav

import androidx.navigation.NavHostController

class NavigateToRouteAction(
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // Same call as the other route actions: navigate with route.
        navController.navigate(route)
    }
}
