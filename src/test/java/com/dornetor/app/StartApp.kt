package com.dornetor.app

import app.cast.DeviceManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: `mvn -B -ntp -q test -Dtest=StartApp [-Donboarding=done] [-Dfaketvs]`.
 * Starts the app in Robolectric on a phone-sized screen, writes target/screenshots/start.png and
 * prints the route shown. With -Dfaketvs a fake DLNA renderer and a fake Roku answer on 127.0.0.1,
 * where the app's UPnP discovery is pointed, and the TVs listed are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        val dlna = FakeDlnaRenderer()
        val roku = FakeRoku()
        if (System.getProperty("faketvs") != null) {
            System.setProperty("upnp.discovery", dlna.descriptionUrl + "," + roku.http.base + "/description.xml")
        }
        try {
            val activity = startApp(System.getProperty("onboarding") == "done", 5).get()
            if (System.getProperty("faketvs") != null) {
                runUntil(20) { texts(activity.window.decorView).containsAll(listOf(dlna.friendlyName, "Fake Roku")) }
            }
            val file = screenshot(activity, "start")
            println("route shown: ${routeShown(activity)}; screenshot: $file")
            println("TVs listed: ${DeviceManager.getInstance().validDevices.map { it.friendlyName }}")
        } finally {
            System.clearProperty("upnp.discovery")
            dlna.stop()
            roku.close()
        }
    }
}
