/*
 * When invoked, opens a fixed Facebook page with an ACTION_VIEW intent started from the activity.
 */
package com.dornetor.app.ui.main

import android.content.Intent
import android.net.Uri

class OpenFacebookAction(
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp/"))
        activity.startActivity(browserIntent)
    }
}
