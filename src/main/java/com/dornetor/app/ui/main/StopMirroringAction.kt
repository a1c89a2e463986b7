/*
 * Stops network monitoring, then calls the activity's stopMirroring with "StopFromSDK".
 */
package com.dornetor.app.ui.main

class StopMirroringAction(
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        activity.networkConnectionManager.stopMonitoring()
        activity.stopMirroring("StopFromSDK")
    }
}
