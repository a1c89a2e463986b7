/*
 * Handles the lifecycle events of an interstitial ad that is being shown, and logs each event to
 * FileLogger under the MainActivity tag. When the ad is dismissed or fails to show, a reload task
 * is posted on the main looper to run 15000 ms later with the same retries count.
 * activity.startMirroring() is then called straight away, because postDelayed does not block.
 */
package app.nav

import android.os.Handler
import android.os.Looper
import com.dornetor.app.ui.main.MainActivity
import app.mirror2.FileLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

// Callback for ad show events
class AdFullscreenCallback(
    val activity: MainActivity,
    val retries: Int
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        FileLogger.log("MainActivity", "Ad showed fullscreen content.")
    }

    override fun onAdDismissedFullScreenContent() {
        FileLogger.log("MainActivity", "Ad dismissed fullscreen content.")
        Handler(Looper.getMainLooper()).postDelayed(ReloadInterstitialTask(activity, retries), 15000L)

        activity.startMirroring()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        FileLogger.log("MainActivity", "Ad failed to show fullscreen content with error: $adError\n Start mirroring anyway")
        // A failure to show uses its own reload task. Mirroring still starts, the same as after a
        // dismissal.
        Handler(Looper.getMainLooper()).postDelayed(ReloadInterstitialAfterShowFailureTask(activity, retries), 15000L)

        activity.startMirroring()
    }

    override fun onAdImpression() {
        FileLogger.log("MainActivity", "Ad recorded an impression.")
    }

    override fun onAdClicked() {
        FileLogger.log("MainActivity", "Ad was clicked.")
    }
}
