package app.nav

import androidx.navigation.NavHostController

class NavigateToPaywallAction(
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // route is handed to navigate unchanged.
        navController.navigate(route)
    }
}
