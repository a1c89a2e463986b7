package app.nav

import androidx.navigation.NavHostController

class NavigateToSetupAction(
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // route is passed to navigate unchanged.
        navController.navigate(route)
    }
}
