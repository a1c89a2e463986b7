package app.nav

import android.app.Activity
import androidx.navigation.NavHostController

/**
 * Behaves exactly like DeviceConnectAction. Both make the same call with identical arguments.
 */
class DeviceConnectLambda(
    val activity: Activity,
    val navigator: NavHostController,
    val deviceId: String,
) : () -> Unit {
    override fun invoke() {
        requestReviewAndOpenOnboarding(activity, navigator, deviceId)
    }
}
