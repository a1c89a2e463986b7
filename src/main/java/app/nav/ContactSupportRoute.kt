package app.nav

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.support.ContactSupportScreen

@Composable
fun ContactSupportRoute(
    backStackEntry: NavBackStackEntry,
    activity: Activity,
    navigator: NavHostController,
    backRoute: String,
    logSentRoute: String,
) {
    // Back runs ContactSupportBackAction for backRoute. A submitted form navigates to the
    // logSentRoute passed in.
    ContactSupportScreen(
        navigateBack = ContactSupportBackAction(activity, navigator, backRoute),
        navigateLogSubmitted = { navigator.navigate(logSentRoute) }
    )
}
