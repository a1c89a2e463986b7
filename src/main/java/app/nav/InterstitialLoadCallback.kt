package app.nav

import android.os.Handler
import android.os.Looper
import com.dornetor.app.ui.main.MainActivity
import app.mirror2.FileLogger

class InterstitialLoadCallback(val activity: MainActivity, val retries: Int) : c9.b_2() {
    override fun h(adError: q8.k_2) {

        FileLogger.log("MainActivity", "WARNING: Failed to load an Interstitial ad with error: $adError")

        // The field is cleared so no earlier ad is kept after a failed load.
        activity.interstitialAd = null
        // Try again if we have retries left
        if (retries > 0) {
            // Only a positive retries count schedules another attempt, 5 seconds later; zero or
            // less stops here.
            Handler(Looper.getMainLooper()).postDelayed(InterstitialLoadRetryTask(activity, retries), 5000L)
        }
    }

    override fun k(ad: Any?) {
        val mAd = ad as c9.a_2
        FileLogger.log("MainActivity", "Ad was loaded.")
        activity.interstitialAd = mAd

        // The show callback gets the same retries count.
        mAd.c(AdFullscreenCallback(activity, retries))
    }
}
