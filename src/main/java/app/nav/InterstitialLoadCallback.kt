/*
 * Receives the result of loading an interstitial ad into MainActivity. If the load fails,
 * activity.interstitialAd is cleared, and a retry task is posted 5000 ms later on the main looper
 * only while retries is above zero. If the load succeeds, the ad is stored and given an
 * AdFullscreenCallback with the same retries count, which schedules the next reload after the ad
 * is shown.
 */
package app.nav

import android.os.Handler
import android.os.Looper
import com.dornetor.app.ui.main.MainActivity
import app.mirror2.FileLogger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(val activity: MainActivity, val retries: Int) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {

        FileLogger.log("MainActivity", "WARNING: Failed to load an Interstitial ad with error: $adError")

        activity.interstitialAd = null
        // Try again if we have retries left
        if (retries > 0) {
            Handler(Looper.getMainLooper()).postDelayed(InterstitialLoadRetryTask(activity, retries), 5000L)
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        FileLogger.log("MainActivity", "Ad was loaded.")
        activity.interstitialAd = ad

        ad.setFullScreenContentCallback(AdFullscreenCallback(activity, retries))
    }
}
