package app.nav

import androidx.navigation.NavHostController

class NavigateToDevicesAction(
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // route is passed unchanged to navigate.
        navController.navigate(route)
    }
}
