package com.dornetor.app

import android.os.Bundle
import androidx.mediarouter.media.MediaRouter
import app.cast.CastRenderer
import app.cast.DeviceManager
import com.google.android.gms.cast.CastDevice
import java.net.InetAddress
import app.cast.WebOsRenderer
import app.mirror2.ConnectionManager
import app.mirror2.FileStore
import app.mirror2.MirroringState
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * One run per kind of TV: from the app's start the fake TV on 127.0.0.1 is found and shown, it is
 * selected, mirroring starts on it and stops; the fake records what the renderer sent and its
 * answers move the state the app shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvProtocolsTest {
    private val closing = ArrayList<AutoCloseable>()

    @After
    fun tearDown() {
        System.clearProperty("connectsdk.discovery")
        closing.forEach { it.close() }
    }

    @Test
    fun webOsTvMirrorsThroughItsReceiverApp() {
        val tv = FakeWebOsTv().also { closing.add(it) }
        System.setProperty("connectsdk.discovery", tv.http.base)
        FileStore.ip = "127.0.0.1" // the phone's Wi-Fi address, as the TV is told it
        val activity = startApp(onboardingDone = true).get()
        val root = activity.window.decorView
        assertTrue(runUntil(10) { texts(root).contains("Fake webOS TV") })
        val renderer = DeviceManager.getInstance().validDevices.single() as WebOsRenderer
        assertTrue(runUntil(10) { renderer.receiverStatus == 0 && renderer.isReady })

        clickText(root, "Fake webOS TV")
        ConnectionManager.selectRenderer(renderer)
        DeviceManager.getInstance().playOnCurrentDevice("http://127.0.0.1:8554/spiegel/1")
        assertTrue(runUntil(15) { ConnectionManager.mirroringState.value == MirroringState.MIRRORING_TO_TV_PLAYING })
        assertTrue(tv.http.requests.contains("POST /apps/RECEIVER_APP_ID/close"))
        assertTrue(tv.http.requests.any { it.startsWith("POST /apps/RECEIVER_APP_ID {") && it.contains("\"ip\":\"127.0.0.1\"") })
        assertTrue(tv.messages.any { it.contains("LOAD") && it.contains("spiegel") && it.contains("cmaf") })
        assertTrue(tv.messages.any { it.contains("PLAY") })

        activity.stopMirroring("user")
        assertTrue(runUntil(10) { ConnectionManager.mirroringState.value == MirroringState.STOPPED })
        assertTrue(tv.messages.any { it.contains("STOP") })
        assertTrue(runUntil(5) { tv.http.requests.count { it == "POST /apps/RECEIVER_APP_ID/close" } == 2 })
    }

    @Test
    fun chromecastMirrorsThroughACastSession() {
        val tv = FakeChromecast().also { closing.add(it) }
        val activity = startApp(onboardingDone = true).get()
        val root = activity.window.decorView
        val extras = Bundle()
        CastDevice("cast-1", "Fake Chromecast", "Chromecast", InetAddress.getLoopbackAddress(), tv.http.port).putInBundle(extras)
        MediaRouter.publishRoute("route-1", "Fake Chromecast", listOf("android.media.intent.category.REMOTE_PLAYBACK"), extras)
        assertTrue(runUntil(10) { texts(root).contains("Fake Chromecast") })
        val renderer = DeviceManager.getInstance().validDevices.single() as CastRenderer

        clickText(root, "Fake Chromecast")
        ConnectionManager.selectRenderer(renderer)
        DeviceManager.getInstance().playOnCurrentDevice("http://127.0.0.1:8554/spiegel/2")
        assertTrue(runUntil(15) { ConnectionManager.mirroringState.value == MirroringState.MIRRORING_TO_TV_PLAYING })
        assertTrue(tv.http.requests.contains("POST /apps/YOUR_CAST_APP_ID {}"))
        assertTrue(tv.http.requests.any { it.startsWith("POST /media {") && it.contains("spiegel") && it.contains("mp2t") })

        activity.stopMirroring("user")
        assertTrue(runUntil(10) { ConnectionManager.mirroringState.value == MirroringState.STOPPED })
        assertTrue(tv.http.requests.contains("POST /media/stop"))
        assertTrue(runUntil(5) { tv.http.requests.contains("POST /apps/YOUR_CAST_APP_ID/close") })
    }
}
