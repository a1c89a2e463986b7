package app.nav

import android.util.Log
import androidx.navigation.NavHostController

class NavigateStartMirroringAction(
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // The log comes before the navigate call with route.
        Log.d("MainScreen", "navigateStartMirroring")
        navController.navigate(route)
    }
}
