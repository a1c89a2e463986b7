/*
 * Starts network monitoring and copies the connection state into a Compose flag. It then begins
 * mirroring, showing an interstitial ad first to users without the in-app purchase.
 */
package com.dornetor.app.ui.main

import common.AppPrefs
import app.mirror2.ConnectionManager
import app.mirror2.FileLogger
import app.mirror2.MirroringState
import network.ConnectionStateCollector
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.lifecycle.lifecycleScope

class StartMirroringAction(
    private val activity: MainActivity,
    private val connectedState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        activity.networkConnectionManager.startMonitoring()

        // Collect the network state into connectedState
        val connectionStates = activity.networkConnectionManager.getConnectionState().onEach(
            ConnectionStateCollector(connectedState)
        )
        // Collection runs in the activity's lifecycleScope, so it stops when the activity is
        // destroyed.
        connectionStates.launchIn(activity.lifecycleScope)

        // The ad path applies only when INAPPPURCHASE is false (the default when unset) and
        // mirroring is not already playing. For example, a user who has bought the upgrade goes
        // straight to startMirroring.
        if (!AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)
            && ConnectionManager.mirroringState.value != MirroringState.MIRRORING_TO_TV_PLAYING
        ) {
            val ad = activity.interstitialAd
            if (ad != null) {
                // This branch shows the ad and does not call startMirroring itself.
                ad.show(activity)
            } else {
                FileLogger.log(
                    "MainActivity",
                    "WARNING: An interstitial ad isn't ready when the user starts mirroring. Skip the ad.",
                )
                activity.startMirroring()
            }
        } else {
            activity.startMirroring()
        }
    }
}
