package app.nav

import android.util.Log
import app.navigation.deeplink.j0_2

class NavigateStartMirroringAction(
    val navController: j0_2,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // The log comes before the x4.i_2.m call with route, null and 6.
        Log.d("MainScreen", "navigateStartMirroring")
        x4.i_2.m(navController, route, null, 6)
    }
}
