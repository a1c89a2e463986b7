package app.nav

import android.app.Activity
import androidx.navigation.NavHostController

/**
 * Delegates to requestReviewAndOpenOnboarding with the values captured at construction.
 */
class DeviceConnectAction(
    val activity: Activity,
    val navigator: NavHostController,
    val deviceId: String,
) : () -> Unit {
    override fun invoke() {
        requestReviewAndOpenOnboarding(activity, navigator, deviceId)
    }
}
