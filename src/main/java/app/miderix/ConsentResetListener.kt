/*
 * Ad listener that, whenever an ad fails to load, stores false under the CONSENTGIVEN preference
 * key.
 */
package app.miderix

import common.AppPrefs
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class ConsentResetListener : AdListener() {
	override fun onAdFailedToLoad(error: LoadAdError) {
		AppPrefs.prefs.edit().putBoolean("CONSENTGIVEN", false).apply()
	}
}
