package app.nav

import com.dornetor.app.ui.main.MainActivity

// Runs 5 s after a failed interstitial load: tries again with one retry fewer.
class InterstitialLoadRetryTask(val activity: MainActivity, val retries: Int) : Runnable {
    override fun run() {
        MainActivity.loadInterstitialAd(activity, retries - 1)
    }
}
