package app.nav

import androidx.navigation.NavHostController

class NavigateToHomeAction(
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // Same navigate call as the other route actions.
        navController.navigate(route)
    }
}
