/*
 * Runs when a renderer is selected and chooses the next screen from shared preferences. It calls
 * onAfterOnBoarding only when the in-app purchase flag is false and the paywall position is
 * "AfterOnBoarding"; every other case calls onMainScreen.
 */
package app.ui.renderers

import android.util.Log
import common.AppPrefs

class RendererSelectAction(
    private val onAfterOnBoarding: () -> Unit,
    private val onMainScreen: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        Log.d("RenderersScreen", "renderer onselect " + (AppPrefs.prefs.getString("PaywallPos", "") ?: ""))
        if (!AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)) {
            // A missing or null PaywallPos reads as an empty string and falls through to
            // onMainScreen.
            if ((AppPrefs.prefs.getString("PaywallPos","") ?: "") == "AfterOnBoarding") {
                onAfterOnBoarding()
                return
            }
            onMainScreen()
        } else {
            onMainScreen()
        }
    }
}
