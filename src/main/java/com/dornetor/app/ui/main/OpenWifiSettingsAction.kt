/*
 * When invoked, opens the system Wi-Fi settings screen from the given activity.
 */
package com.dornetor.app.ui.main

import android.content.Intent
import android.provider.Settings

class OpenWifiSettingsAction(
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }
}
