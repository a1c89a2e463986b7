package app.nav

import android.util.Log
import cf.AppPrefs
import com.dornetor.app.ui.main.MainActivity

class AdLoadListener(val activity: MainActivity) : q8.d_2() {
    override fun c(adError: q8.k_2) {
        // Code to be executed when an ad request fails.
        Log.d("MainActivity", "onAdFailedToLoad error =${adError.b}")
        // Failure and success both set step 5, so loading moves on either way.
        MainActivity.setLoadingStep(activity, 5)
        // A failed request also resets the stored consent flag to false.
        AppPrefs.prefs.edit().putBoolean("CONSENTGIVEN", false).apply()
    }

    override fun g() {
        Log.d("MainActivity", "onAdLoaded")
        MainActivity.setLoadingStep(activity, 5)
    }
}
