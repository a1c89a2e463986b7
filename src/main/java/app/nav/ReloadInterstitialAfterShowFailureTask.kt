package app.nav

import com.dornetor.app.ui.main.MainActivity

// Runs 15 s after an interstitial failed to show (mirroring has started already): loads a fresh
// one for the next start, with the same retries count.
class ReloadInterstitialAfterShowFailureTask(val activity: MainActivity, val retries: Int) : Runnable {
    override fun run() {
        MainActivity.loadInterstitialAd(activity, retries)
    }
}
