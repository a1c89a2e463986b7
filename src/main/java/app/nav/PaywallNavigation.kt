package app.nav

import android.app.Activity
import androidx.navigation.NavHostController
import app.mirror2.ReviewCallback
import com.google.android.play.core.review.ReviewManager

/**
 * Goes on to route from a screen that has nothing under it on the back stack (the paywall, About,
 * contact support).
 */
fun navigateAfterPaywall(activity: Activity, navController: NavHostController, route: String) {
    requestReviewAndNavigate(activity, navController, route)
}

/**
 * Asks the store for the review flow (ReviewCallback starts its dialog when one is needed), then
 * opens route.
 */
fun requestReviewAndNavigate(activity: Activity, navController: NavHostController, route: String) {
    val manager = ReviewManager()
    manager.requestReviewFlow().addOnCompleteListener(ReviewCallback(manager, activity))
    navController.navigate(route)
}
