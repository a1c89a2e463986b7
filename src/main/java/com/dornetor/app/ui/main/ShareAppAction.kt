/*
 * Builds a plain-text ACTION_SEND intent, with the share title as subject, and opens the system
 * share chooser from the activity.
 */
package com.dornetor.app.ui.main

import android.content.Intent
import com.dornetor.mirrormeister.R

class ShareAppAction(
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        // Any exception from building or launching the share chooser is passed to Timber.e
        // instead of propagating.
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setType("text/plain")
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_app_title))
            val description = activity.getString(R.string.share_app_description)
            // trimIndent drops the blank first and last lines, so the text is the description,
            // then playStoreUrl, then the package suffix with no separators, ending in one
            // newline.
            shareIntent.putExtra(Intent.EXTRA_TEXT, """
                $description${activity.playStoreUrl}com.example.app
                
                """.trimIndent())
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_app_dialog_title)))
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }
}
