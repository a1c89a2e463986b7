/*
 * Chooses which paywall screen to draw for this route. A non-empty remote-config PaywallVersion is
 * saved to prefs first, and the choice then follows the stored variant. The variants "2", "3" and
 * "1" each pick a TV or phone screen by isTv, and each screen gets its own navigate action built
 * from activity, navController and route. Any other stored value skips the paywall through
 * navigateAfterPaywall.
 */
package app.nav

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppPrefs
import app.mirror2.FileLogger
import app.ui.gopro.paywallRoute as GoProScreenPhone
import app.ui.gopro.showGoProScreen as GoProScreenTv
import app.ui.gopro.PaywallPhoneTwo
import app.ui.gopro.PaywallThree
import app.ui.gopro.PaywallThreePhone
import app.ui.gopro.YearlyPaywallTv

/**
 * The paywall route: the variant stored from the remote-config value "PaywallVersion", each as a
 * TV (tablet) or a phone screen.
 */
@Composable
fun PaywallRouteContent(
    isTv: Boolean,
    activity: Activity,
    navController: NavHostController,
    route: String
) {
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    val paywallVariant = remoteConfig.getString("PaywallVersion")
    // An empty remote value leaves the stored variant unchanged, so a value saved earlier still
    // decides the screen.
    if (paywallVariant.isNotEmpty()) {

        AppPrefs.prefs.edit().putString("paywallVariant", paywallVariant).apply()

    }

    // This logs the remote value, which can be empty even when a stored variant is in use.
    FileLogger.log("nav", "paywallVariant=$paywallVariant")
    if (AppPrefs.getPaywallVariant().equals("2")) {
        if (isTv) {
            YearlyPaywallTv(navigate = PaywallTvAction(activity, navController, route))
        } else {
            PaywallPhoneTwo(navigate = PaywallPhoneAction(activity, navController, route))
        }
    } else {
        if (AppPrefs.getPaywallVariant().equals("3")) {
            if (isTv) {
                PaywallThree(navigate = PaywallThreeTvAction(activity, navController, route))
            } else {
                PaywallThreePhone(navigate = PaywallThreePhoneAction(activity, navController, route))
            }
        } else {
            if (AppPrefs.getPaywallVariant().equals("1")) {
                if (isTv) {
                    GoProScreenTv(navigate = GoProTvAction(activity, navController, route))

                } else {
                    GoProScreenPhone(navigate = GoProPhoneAction(activity, navController, route))
                }
            } else {
                // Unknown variants go straight to navigateAfterPaywall.
                navigateAfterPaywall(activity, navController, route)
            }
        }
    }
}
