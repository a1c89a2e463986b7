package app.nav

import com.dornetor.app.ui.main.MainActivity

// Runs 15 s after an interstitial was dismissed: loads the next one, with the same retries count.
class ReloadInterstitialTask(val activity: MainActivity, val retries: Int) : Runnable {
    override fun run() {
        MainActivity.loadInterstitialAd(activity, retries)
    }
}
