package app.nav

import android.app.Activity
import androidx.navigation.NavHostController

/**
 * Delegates to requestReviewAndNavigate with the values captured at construction.
 */
class ReviewAndNavigateAction(
    val activity: Activity,
    val navigator: NavHostController,
    val route: String,
) : () -> Unit {
    override fun invoke() {
        requestReviewAndNavigate(activity, navigator, route)
    }
}
