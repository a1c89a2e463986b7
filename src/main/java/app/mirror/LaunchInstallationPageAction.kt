/*
 * Click handler that opens the renderer's installation page, or does nothing when renderer is
 * null.
 */
package app.mirror

import app.cast.DlnaRenderer

class LaunchInstallationPageAction(private val renderer: DlnaRenderer?) : () -> Unit {
    override fun invoke() {
        renderer?.launchInstallationPage()
    }
}
