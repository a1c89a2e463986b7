package app.nav

import android.app.Activity
import app.navigation.deeplink.j0_2

class MirroringOrNavigateAction(
    val activity: Activity,
    val navController: j0_2,
    val route: String
) : () -> Unit {
    override fun invoke() {
        // n() is called when g.q() is non-null; otherwise the flow continues with
        // navigateAfterPaywall.
        if (navController.g.q() != null) {
            navController.n()
        } else {
            navigateAfterPaywall(activity, navController, route)
        }
    }
}
