/*
 * Checks the Fire TV route through WhisperLink: a TV that offers the receiver product must appear
 * in the app's list, get receiver version 2.1 installed, and be kept as a renderer with the
 * FireTVFling alias. The test waits on the TV's installed version and the window's texts together,
 * then reads the renderer from ConnectionManager.
 */
package com.dornetor.app

import app.install.RemoteInstallDevice
import app.mirror2.ConnectionManager
import app.platform.WhisperLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FlingTest {
    @Test
    fun fireTvWithoutReceiverIsListedAndGetsReceiverInstalled() {
        val activity = startApp(onboardingDone = true).get()
        val receiver = "com.example.dlnadmr.firetv.ios"
        val tv = WhisperLink.addFireTv("fire-1", "Living Room Fire TV").offerProduct("YOUR_PRODUCT_ASIN", receiver, "2.1")
        runUntil(30) {
            tv.getInstalledVersion(receiver) != null && texts(activity.window.decorView).any { it.contains("Living Room Fire TV") }
        }
        // single() fails the test if no renderer or more than one carries this name, so a
        // duplicate listing is caught here.
        val renderer = ConnectionManager.renderersList.value!!.single { it.friendlyName == "Living Room Fire TV" }
        assertEquals("FireTVFling", renderer.alias)
        assertEquals("2.1", renderer.remoteInstallService!!.getInstalledVersion().get())
        // Its calls done, the TV's install service keeps no thread of its own.
        assertTrue(runUntil(10) { (renderer.remoteInstallService as RemoteInstallDevice).executor.poolSize == 0 })
    }
}
