package com.dornetor.app.ui.main

import core.AppPrefs
import app.mirror2.ConnectionManager
import app.mirror2.FileLogger
import mirror2.MirroringState
import network.ConnectionStateCollector
import r0.s1_2
import wg.g_2
import wg.y_2

class StartMirroringAction(
    private val activity: MainActivity,
    private val connectedState: s1_2<Boolean>
) : () -> Unit {

    /**
     * Monitoring starts first so that connectedState follows the link while mirroring begins.
     */
    override fun invoke() {
        activity.networkConnectionManager.startMonitoring()

        // Collect the network state into connectedState
        val connectionStates = y_2(
            activity.networkConnectionManager.getConnectionState(),
            ConnectionStateCollector(connectedState, null)
        )
        tg.e_2.b(ba.a_2.l(activity), null, 0, g_2(connectionStates, null), 3)

        // Users without the in-app purchase, and not already playing to a TV, take the ad path.
        // Everyone else starts mirroring directly.
        if (!AppPrefs.prefs.getBoolean("INAPPPURCHASE", false)
            && ConnectionManager.mirroringState.d() != MirroringState.MIRRORING_TO_TV_PLAYING
        ) {
            val ad = activity.interstitialAd
            // When an ad is shown, this method does not start mirroring. Only a missing ad falls
            // back to starting at once.
            if (ad != null) {
                ad.e(activity)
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
