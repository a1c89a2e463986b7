package app.nav

import android.app.Activity
import androidx.navigation.NavHostController

/**
 * Behaves exactly like ReviewAndNavigateAction. Both make the same call with identical arguments.
 */
class ReviewAndNavigateLambda(
    val activity: Activity,
    val navigator: NavHostController,
    val route: String,
) : () -> Unit {
    override fun invoke() {
        requestReviewAndNavigate(activity, navigator, route)
    }
}
