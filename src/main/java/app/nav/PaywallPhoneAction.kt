package app.nav

import android.app.Activity
import androidx.navigation.NavHostController

/**
 * Leaves the paywall: back to the screen under it, or on to route when it is the first screen.
 */
class PaywallPhoneAction(
    val activity: Activity,
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        if (navController.previousBackStackEntry != null) {
            navController.popBackStack()
        } else {
            navigateAfterPaywall(activity, navController, route)
        }
    }
}
