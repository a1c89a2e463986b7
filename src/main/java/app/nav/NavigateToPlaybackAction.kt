package app.nav

import androidx.navigation.NavHostController

class NavigateToPlaybackAction(
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // Same navigate call as the sibling actions.
        navController.navigate(route)
    }
}
