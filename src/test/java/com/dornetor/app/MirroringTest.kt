package com.dornetor.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import app.cast.DeviceManager
import app.mirror2.ConnectionManager
import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper
import com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService
import com.dornetor.app.ui.main.MainActivity
import com.dornetor.mirrormeister.R
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWifiInfo
import com.sun.net.httpserver.HttpServer
import util.GlobalData
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL

/** Mirroring from the app's start to a fake DLNA TV on 127.0.0.1: start, stop, watchdog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MirroringTest {
    private val tv = FakeDlnaRenderer()

    @After
    fun tearDown() {
        System.clearProperty("upnp.discovery")
        System.clearProperty("trial.media.url")
        tv.stop()
    }

    private fun click(activity: MainActivity, text: String, thenRun: Boolean = true) {
        clickText(activity.window.decorView, text)
        if (thenRun) runMainLooper(1)
    }

    /**
     * From the app's start with the fake TV found: tap it, start on the mirroring screen, answer
     * the permission and capture prompts as the user would, run the capture service as Android
     * would. Returns the stream URL the TV was told to play.
     */
    private fun startMirroring(): Pair<MainActivity, String> {
        System.setProperty("upnp.discovery", tv.descriptionUrl)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
        // This machine's address as the phone's Wi-Fi address.
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(InetAddress.getLoopbackAddress()) })
        // No ads consent: no interstitial comes before the start.
        val activity = startApp(onboardingDone = true) { UserMessagingPlatform.setUserConsents(false) }.get()
        assertTrue("the TV in the list", runUntil(30) { tv.friendlyName in texts(activity.window.decorView) })
        click(activity, tv.friendlyName)
        // Until the TV reports playing, the screen shows an endless progress indicator, which
        // Robolectric's main looper can't idle past: the TV and the app's threads are waited for
        // in real time.
        click(activity, activity.getString(R.string.start_mirroring_button), thenRun = false)
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1, prompt.requestCode)
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, Intent())
        val service = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == ScreenRecorderService::class.java.name }
        assertEquals(-1 /* RESULT_OK */, service.getIntExtra("com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService.EXTRA_RESULT_CODE", 0))
        Robolectric.buildService(ScreenRecorderService::class.java, service).create().startCommand(0, 1)
        repeat(200) { if ("GetTransportInfo" !in tv.actionNames()) Thread.sleep(50) }
        assertTrue(tv.actionNames().toString(), "GetTransportInfo" in tv.actionNames())
        Thread.sleep(200)
        runMainLooper(1)
        val setUri = tv.actions.first { it.name == "SetAVTransportURI" }
        return activity to Regex("<CurrentURI>([^<]*)</CurrentURI>").find(setUri.body)!!.groupValues[1]
    }

    @Test
    fun startPlaysTheStreamOnTheTv() {
        val (_, url) = startMirroring()
        assertTrue(url, Regex("http://127\\.0\\.0\\.1:\\d+/mirror/\\d+").matches(url))
        assertTrue(tv.actionNames().toString(), tv.actionNames().indexOf("Play") > tv.actionNames().indexOf("SetAVTransportURI"))
        // The TV's GET gets what the encoders pushed through NativeWrapper.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.readTimeout = 5000
        assertEquals(200, connection.responseCode)
        val spsPps = byteArrayOf(0, 0, 0, 1, 0x67, 0x42)
        val frame = ByteArray(1000) { it.toByte() }
        NativeWrapper.getInstance().pushSpsPps(spsPps)
        NativeWrapper.getInstance().pushVideo(frame, frame.size.toLong(), 40, true)
        val got = ByteArray(spsPps.size + frame.size)
        connection.inputStream.use { input ->
            var n = 0
            while (n < got.size) n += input.read(got, n, got.size - n).also { assertTrue(it > 0) }
        }
        assertArrayEquals(spsPps + frame, got)
        connection.disconnect()
    }

    @Test
    fun playThatGetsNoAnswerIsSentAgain() {
        tv.unansweredPlays = 2
        startMirroring()
        assertEquals(3, tv.actionNames().count { it == "Play" })
    }

    @Test
    fun stopFromTheMirroringScreenStopsServerAndTv() {
        val (activity, url) = startMirroring()
        val stopLabel = activity.getString(R.string.stop_mirroring_button)
        assertTrue("the stop button", runUntil(30) { stopLabel in texts(activity.window.decorView) })
        val before = tv.actions.size
        click(activity, stopLabel)
        assertTrue("Stop on the TV", runUntil(30) { tv.actions.drop(before).any { it.name == "Stop" } })
        assertFalse(GlobalData.mirroring)
        assertTrue(runCatching { (URL(url).openConnection() as HttpURLConnection).responseCode }.isFailure)
    }

    @Test
    fun tvThatStopsByItselfEndsMirroring() {
        val (activity, url) = startMirroring()
        assertTrue("the stop button", runUntil(30) { activity.getString(R.string.stop_mirroring_button) in texts(activity.window.decorView) })
        tv.transportState = "STOPPED"
        assertTrue("the phone stops mirroring", runUntil(30) { !GlobalData.mirroring })
        assertTrue(runCatching { (URL(url).openConnection() as HttpURLConnection).responseCode }.isFailure)
        assertTrue(DeviceManager.getInstance().validDevices.any { it.friendlyName == tv.friendlyName })
    }

    @Test
    fun unpaidSessionOlderThan300sEndsAsTrialExpired() {
        // The trial-expired clip, served on this machine.
        val clip = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        clip.createContext("/trial.mp4") { ex -> ex.sendResponseHeaders(200, 4); ex.responseBody.use { it.write(ByteArray(4)) } }
        clip.start()
        val clipUrl = "http://127.0.0.1:${clip.address.port}/trial.mp4"
        System.setProperty("trial.media.url", clipUrl)
        val (activity, url) = startMirroring()
        val before = tv.actions.size
        // 301 s of session pass while the TV keeps playing.
        activity.lastCheckNanos = System.nanoTime() - 301_000_000_000L
        runMainLooper(4)
        assertFalse(GlobalData.mirroring)
        assertTrue("Stop, then the clip on the TV", runUntil(30) { "Play" in tv.actions.drop(before).map { it.name } })
        val after = tv.actions.drop(before)
        assertEquals(listOf("Stop", "SetAVTransportURI", "Play"), after.map { it.name }.filter { it != "GetTransportInfo" && it != "GetPositionInfo" }.distinct())
        assertTrue(after.first { it.name == "SetAVTransportURI" }.body.contains("<CurrentURI>$clipUrl</CurrentURI>"))
        clip.stop(0)
        // Not lost: the TV stays in the list.
        assertTrue(DeviceManager.getInstance().validDevices.any { it.friendlyName == tv.friendlyName })
        assertTrue(runCatching { (URL(url).openConnection() as HttpURLConnection).responseCode }.isFailure)
    }

    @Test
    fun tvSilentFor40sEndsAsDeviceLost() {
        val (activity, _) = startMirroring()
        tv.stop()
        runMainLooper(1)
        // 41 s pass without an answer from the TV.
        val past = System.nanoTime() - 41_000_000_000L
        activity.lastCheckNanos = past
        ConnectionManager.lastPollNanos = past
        ConnectionManager.lastUpdateNanos = past
        ConnectionManager.lastUpdateTime = past
        runMainLooper(4)
        assertFalse(GlobalData.mirroring)
        assertFalse(DeviceManager.getInstance().validDevices.any { it.friendlyName == tv.friendlyName })
        assertEquals(null, DeviceManager.getCurrentDevice())
        assertEquals("main", routeShown(activity))
    }
}
