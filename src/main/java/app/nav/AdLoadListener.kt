/*
 * Moves MainActivity to loading step 5 whether the ad request loads or fails, so loading carries
 * on either way.
 */
package app.nav

import android.util.Log
import common.AppPrefs
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.dornetor.app.ui.main.MainActivity

class AdLoadListener(val activity: MainActivity) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Code to be executed when an ad request fails.
        Log.d("MainActivity", "onAdFailedToLoad error =${adError.message}")
        MainActivity.setLoadingStep(activity, 5)
        // Only a failed load writes false to the stored CONSENTGIVEN flag.
        AppPrefs.prefs.edit().putBoolean("CONSENTGIVEN", false).apply()
    }

    override fun onAdLoaded() {
        Log.d("MainActivity", "onAdLoaded")
        MainActivity.setLoadingStep(activity, 5)
    }
}
