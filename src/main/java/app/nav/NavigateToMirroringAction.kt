package app.nav

import androidx.navigation.NavHostController

class NavigateToMirroringAction(
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // navController and route go to navigate, as in the other route actions.
        navController.navigate(route)
    }
}
