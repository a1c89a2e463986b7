package app.nav

import android.app.Activity
import androidx.navigation.NavHostController

class AboutBackAction(
    val activity: Activity,
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // popBackStack() is called when previousBackStackEntry is non-null; otherwise the flow falls through to
        // navigateAfterPaywall.
        if (navController.previousBackStackEntry != null) {
            navController.popBackStack()
        } else {
            navigateAfterPaywall(activity, navController, route)
        }
    }
}
