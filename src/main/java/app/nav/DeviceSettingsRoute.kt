package app.nav

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.support.ContactSupportScreen

@Composable
fun DeviceSettingsRoute(
    backStackEntry: NavBackStackEntry,
    activity: Activity,
    navigator: NavHostController,
    deviceId: String,
    route: String,
) {
    // Connect runs MirroringOrNavigateAction for deviceId. Contact support navigates to the route
    // passed in.
    ContactSupportScreen(
        navigateBack = MirroringOrNavigateAction(activity, navigator, deviceId),
        navigateLogSubmitted = { navigator.navigate(route) }
    )
}
