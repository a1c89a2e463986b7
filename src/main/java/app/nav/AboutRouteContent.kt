package app.nav

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.ui.gopro.AboutScaffold

/**
 * The About route: cancel subscription calls action, back leaves through
 * AboutBackAction.
 */
@Composable
fun AboutRouteContent(
    action: () -> Unit,
    navController: NavHostController,
    activity: Activity,
    route: String
) {
    // The wrapper is rebuilt only when action differs from last time, so AboutScaffold otherwise
    // gets the same instance.
    val action: () -> Unit = remember(action) { InvokeUnitLambda(action) }
    // The second button gets a new AboutBackAction on every call.
    AboutScaffold(action, AboutBackAction(activity, navController, route))
}
