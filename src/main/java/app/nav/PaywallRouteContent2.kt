package app.nav

import android.app.Activity
import cf.AppPrefs
import app.mirror2.FileLogger
import app.ui.gopro.GoProScreenPhone
import app.ui.gopro.GoProScreenTv
import app.ui.gopro.PaywallPhoneTwo
import app.ui.gopro.PaywallThree
import app.ui.gopro.PaywallThreePhone
import app.ui.gopro.YearlyPaywallTv
import app.navigation.deeplink.f_2
import app.navigation.deeplink.j0_2

class PaywallRouteContent2(
    val isTv: Boolean,
    val activity: Activity,
    val navController: j0_2,
    val route: String
) : (w.k_2, f_2, r0.i_2, Int) -> Unit {
    override fun invoke(
        scope: w.k_2,
        entry: f_2,
        composer: r0.i_2,
        changed: Int
    )
    {
        // An empty remote value leaves the stored variant as it was, so the last non-empty fetch
        // keeps deciding the paywall.
        val updateRemoteConfig = oc.e_2.c().b(ce.j_2::class.java).b()
        val paywallVariant = updateRemoteConfig.b("PaywallVersion")
        if (paywallVariant.isNotEmpty()) {

            AppPrefs.prefs.edit().putString("paywallVariant", paywallVariant).apply()

        }

        // This logs the fetched value, which can differ from the stored one when the fetch is
        // empty.
        FileLogger.log("nav", "paywallVariant=$paywallVariant")
        // Variants "2", "3" and "1" each pick a TV or phone screen by isTv; any other stored value
        // shows no paywall.
        if (AppPrefs.getPaywallVariant().equals("2")) {
            // Each e() call is paired with an I() in the same branch, and the outer call closes
            // last; keep the pairs balanced when adding branches.
            composer.e(1179197371)
            if (isTv) {
                composer.e(1179197401)
                YearlyPaywallTv(null, PaywallTvAction(activity, navController, route), composer, 0, 1)
                composer.I()
            } else {
                composer.e(1179197504)
                PaywallPhoneTwo(null, PaywallPhoneAction(activity, navController, route), composer, 0, 1)
                composer.I()
            }
            composer.I()
        } else {
            if (AppPrefs.getPaywallVariant().equals("3")) {
                composer.e(1179197730)
                if (isTv) {
                    composer.e(1179197760)
                    PaywallThree(null, PaywallThreeTvAction(activity, navController, route), composer, 0, 1)
                    composer.I()
                } else {
                    composer.e(1179197921)
                    PaywallThreePhone(null, PaywallThreePhoneAction(activity, navController, route), composer, 0, 1)
                    composer.I()
                }
                composer.I()
            } else {
                if (AppPrefs.getPaywallVariant().equals("1")) {
                    composer.e(1179198147)
                    if (isTv) {
                        composer.e(1179198177)
                        GoProScreenTv(null, GoProTvAction(activity, navController, route), composer, 0, 1)
                        composer.I()

                    } else {
                        composer.e(1179198338)
                        GoProScreenPhone(null, GoProPhoneAction(activity, navController, route), composer, 0, 1)
                        composer.I()
                    }
                    composer.I()
                } else {
                    // Unknown variants close their pair first and then go straight to
                    // navigateAfterPaywall.
                    composer.e(1179198507)
                    composer.I()
                    navigateAfterPaywall(activity, navController, route)
                }
            }
        }
    }
}
