package common

import android.content.SharedPreferences

/**
 * The app's shared preferences. Keys: ONBOARDING, INAPPPURCHASE, CONSENTGIVEN, PaywallPos,
 * paywallVariant, NOTIFICATIONS_ENABLED. [prefs] is assigned by util.AppStartup before the first read.
 */
object AppPrefs {
    lateinit var prefs: SharedPreferences

    /** The paywall variant stored from the remote-config value "PaywallVersion". */
    fun getPaywallVariant(): String? = prefs.getString("paywallVariant", null)
}
