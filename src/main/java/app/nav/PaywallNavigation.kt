package app.nav

import android.app.Activity
import androidx.navigation.NavHostController
import app.mirror2.FileLogger

/**
 * Goes on to route from a screen that has nothing under it on the back stack (the paywall, About,
 * contact support).
 */
fun navigateAfterPaywall(activity: Activity, navController: NavHostController, route: String) {
    requestReviewAndOpenOnboarding(activity, navController, route)
}

/**
 * Asks for a store review, then opens route. Play in-app review is not served here, so the review
 * step is skipped and only logged.
 */
fun requestReviewAndOpenOnboarding(activity: Activity, navController: NavHostController, route: String) {
    FileLogger.log("GoogleAppstoreReview", "review skipped: ${activity.localClassName}")
    navController.navigate(route)
}
