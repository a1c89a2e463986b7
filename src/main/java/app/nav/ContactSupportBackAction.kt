package app.nav

import android.app.Activity
import androidx.navigation.NavHostController

class ContactSupportBackAction(
    val activity: Activity,
    val navController: NavHostController,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // popBackStack() is called when previousBackStackEntry is non-null; otherwise the flow continues with
        // navigateAfterPaywall.
        if (navController.previousBackStackEntry != null) {
            navController.popBackStack()
        } else {
            navigateAfterPaywall(activity, navController, route)
        }
    }
}
