package com.dornetor.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cast.DeviceManager
import app.cast.DlnaRenderer
import app.mirror2.ConnectionManager
import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper
import com.dornetor.abtvandroidmirrortotvsdk.videocore.MediaPlayerService
import com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService
import com.dornetor.app.ui.main.MainActivity
import com.dornetor.mirrormeister.R
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWifiInfo
import com.sun.net.httpserver.HttpServer
import util.GlobalData
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL

/** Mirroring from the app's start to a fake DLNA TV on 127.0.0.1: start, stop, watchdog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MirroringTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own TV, stopped in
     * tearDown.
     */
    private val tv = FakeDlnaRenderer()

    @After
    fun tearDown() {
        // Both properties are cleared so no later test discovers this stopped TV or plays the
        // trial clip.
        System.clearProperty("upnp.discovery")
        System.clearProperty("trial.media.url")
        tv.stop()
    }

    /**
     * thenRun = false leaves the main looper alone, for presses that bring up the progress
     * indicator the looper can't idle past.
     */
    private fun click(activity: MainActivity, text: String, thenRun: Boolean = true) {
        clickText(activity.window.decorView, text)
        if (thenRun) runMainLooper(1)
    }

    /**
     * From the app's start with the fake TV found: tap it, start on the mirroring screen, answer
     * the permission and capture prompts as the user would, run the capture service as Android
     * would. Returns the stream URL the TV was told to play.
     */
    private fun startMirroring(foregroundTypeGranted: Boolean = true, beforeStart: () -> Unit = {}): Pair<MainActivity, String> {
        // Discovery is pointed at this test's TV only.
        System.setProperty("upnp.discovery", tv.descriptionUrl)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // With audio already granted, the start press leads to the capture prompt (request 1), not
        // to the audio request (101) that refusedStartBringsTheStartButtonBack answers.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // When this is withheld, the branch below plays out the held capture result and request
        // 102.
        if (foregroundTypeGranted) shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
        // This machine's address as the phone's Wi-Fi address.
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(InetAddress.getLoopbackAddress()) })
        // No ads consent: no interstitial comes before the start.
        val activity = startApp(onboardingDone = true) { UserMessagingPlatform.setUserConsents(false) }.get()
        assertTrue("the TV in the list", runUntil(30) { tv.friendlyName in texts(activity.window.decorView) })
        click(activity, tv.friendlyName)
        beforeStart()
        // Until the TV reports playing, the screen shows an endless progress indicator, which
        // Robolectric's main looper can't idle past: the TV and the app's threads are waited for
        // in real time.
        click(activity, activity.getString(R.string.start_mirroring_button), thenRun = false)
        // The capture prompt is the next activity started for a result; RESULT_OK with an empty
        // Intent stands for the user accepting.
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1, prompt.requestCode)
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, Intent())
        if (!foregroundTypeGranted) {
            // The capture result waits for the foreground type's permission (102), which the user allows.
            assertEquals(102, shadowOf(activity).lastRequestedPermission.requestCode)
            shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
            activity.onRequestPermissionsResult(102, arrayOf(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION), intArrayOf(PackageManager.PERMISSION_GRANTED))
            // Granting 102 must release the held capture result, so mirroring is on before the
            // service is even started.
            assertTrue("the parked capture result starts mirroring", GlobalData.mirroring)
        }
        // Takes started services one at a time until the capture service; a null ends the
        // sequence, and first() then fails the test.
        val service = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == ScreenRecorderService::class.java.name }
        // RESULT_OK is -1, so the default 0 would show that the capture result never reached the
        // service.
        assertEquals(-1 /* RESULT_OK */, service.getIntExtra("com.dornetor.abtvandroidmirrortotvsdk.videocore.ScreenRecorderService.EXTRA_RESULT_CODE", 0))
        // Robolectric only records a started service, so the service is built from that intent and
        // its start command run here.
        Robolectric.buildService(ScreenRecorderService::class.java, service).create().startCommand(0, 1)
        // Waits up to 200 × 50 ms = 10 s of real time for a GetTransportInfo to reach the TV; the
        // assert message lists the actions seen so far.
        repeat(200) { if ("GetTransportInfo" !in tv.actionNames()) Thread.sleep(50) }
        assertTrue(tv.actionNames().toString(), "GetTransportInfo" in tv.actionNames())
        Thread.sleep(200)
        // A short real pause, then one main looper pass, so results posted to the main thread are
        // in before the caller checks.
        runMainLooper(1)
        val setUri = tv.actions.first { it.name == "SetAVTransportURI" }
        // The stream URL is the CurrentURI text of the first SetAVTransportURI body; the !! fails
        // if that body has none.
        return activity to Regex("<CurrentURI>([^<]*)</CurrentURI>").find(setUri.body)!!.groupValues[1]
    }

    /** From the app's start: [renderer] put in the app's registry and tapped in the list. */
    private fun openMirroringScreen(renderer: DlnaRenderer): MainActivity {
        val activity = startApp(onboardingDone = true) { UserMessagingPlatform.setUserConsents(false) }.get()
        // Adds the renderer and notifies only while it is missing, checked on each poll, until its
        // name shows within 20 s.
        assertTrue(runUntil(20) {
            if (renderer !in DeviceManager.getInstance().validDevices) {
                DeviceManager.getInstance().validDevices.add(renderer)
                ConnectionManager.notifyDevicesChanged()
            }
            renderer.friendlyName in texts(activity.window.decorView)
        })
        click(activity, renderer.friendlyName)
        return activity
    }

    /**
     * Lists n and then all its descendants depth first, so drop(1) leaves just what is inside n.
     */
    private fun under(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::under)

    @Test
    fun refusedStartBringsTheStartButtonBack() {
        // A renderer built in the test, with only a name set, and never found on the network.
        val activity = openMirroringScreen(DlnaRenderer().apply { friendlyName = "Living Room" })
        val start = activity.getString(R.string.start_mirroring_button)
        // Task by task: idleFor doesn't come back while the progress indicator is shown.
        fun startShown(shown: Boolean = true) = (1..300).any { shadowOf(Looper.getMainLooper()).runOneTask(); (start in texts(activity.window.decorView)) == shown }
        // The audio permission refused: only the state before the press (STOPPED) is reported.
        click(activity, start, thenRun = false)
        // After the press the start button must be gone; startShown(false) runs up to 300 single
        // tasks looking for that.
        assertTrue("the progress indicator in its place", startShown(false))
        // 101 is the audio request; denying it must bring the start button back.
        activity.onRequestPermissionsResult(101, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(startShown())
        // Audio allowed, the capture prompt refused.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        click(activity, start, thenRun = false)
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1, prompt.requestCode)
        // A cancelled capture prompt must bring the start button back as well.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, Intent())
        assertTrue(startShown())
    }

    @Test
    fun installPlayerBannerClosesWhenDismissed() {
        // A TV whose receiver app is missing (status 2): the install banner shows.
        val activity = openMirroringScreen(DlnaRenderer().apply { friendlyName = "Living Room"; receiverStatus = 2 })
        val root = activity.window.decorView
        val title = activity.getString(R.string.start_mirroring_install_native_player_title)
        // The banner is the first clickable node whose subtree shows the title.
        val banner = nodes(root).first { n ->
            n.config.contains(SemanticsActions.OnClick) && under(n).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == title } == true }
        }
        // drop(1) skips the banner itself, so the first clickable inside it is the control
        // pressed.
        under(banner).drop(1).first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!.invoke()
        runMainLooper(1)
        // The title must be gone from the whole window, not just hidden inside the banner.
        assertFalse(title in texts(root))
    }

    @Test
    fun backArrowLeavesTheMirroringScreenWithoutRepeatedNavigation() {
        val activity = openMirroringScreen(DlnaRenderer().apply { friendlyName = "Living Room" })
        // Only messages logged after this point are counted below.
        ShadowLog.clear()
        // The back arrow: the screen's last control without text.
        nodes(activity.window.decorView).last { n -> n.config.contains(SemanticsActions.OnClick) && under(n).all { it.config.getOrNull(SemanticsProperties.Text) == null } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        runMainLooper(2)
        assertEquals("main", routeShown(activity))
        // The arrow's own navigation, then one more for the renderer it cleared: not one per recomposition.
        assertEquals(2, ShadowLog.getLogsForTag("MainScreen").count { it.msg == "back button pressed" })
    }

    @Test
    fun startPlaysTheStreamOnTheTv() {
        val (_, url) = startMirroring()
        // The stream must be served from this machine under /mirror/ followed by a number.
        assertTrue(url, Regex("http://127\\.0\\.0\\.1:\\d+/mirror/\\d+").matches(url))
        // indexOf gives the first occurrence or -1, so a missing Play fails here too.
        assertTrue(tv.actionNames().toString(), tv.actionNames().indexOf("Play") > tv.actionNames().indexOf("SetAVTransportURI"))
        // The TV's GET gets what the encoders pushed through NativeWrapper.
        val connection = URL(url).openConnection() as HttpURLConnection
        // Bounds each read, so a stream that sends nothing fails instead of hanging.
        connection.readTimeout = 5000
        assertEquals(200, connection.responseCode)
        // Six bytes pushed as SPS/PPS, then a 1000-byte frame whose byte i holds i as a byte,
        // wrapping every 256.
        val spsPps = byteArrayOf(0, 0, 0, 1, 0x67, 0x42)
        val frame = ByteArray(1000) { it.toByte() }
        NativeWrapper.getInstance().pushSpsPps(spsPps)
        NativeWrapper.getInstance().pushVideo(frame, frame.size.toLong(), 40, true)
        val got = ByteArray(spsPps.size + frame.size)
        connection.inputStream.use { input ->
            var n = 0
            // read may return fewer bytes than asked, so reading goes on at offset n until all
            // 1006 are in; a result of 0 or -1 fails the assert instead of looping.
            while (n < got.size) n += input.read(got, n, got.size - n).also { assertTrue(it > 0) }
        }
        // The bytes must arrive in push order, SPS/PPS first.
        assertArrayEquals(spsPps + frame, got)
        connection.disconnect()
    }

    @Test
    fun foregroundTypeAllowedAfterTheCapturePromptStillPlaysOnTheTv() {
        val (_, url) = startMirroring(foregroundTypeGranted = false)
        assertTrue(url, Regex("http://127\\.0\\.0\\.1:\\d+/mirror/\\d+").matches(url))
    }

    @Test
    fun tvWithoutAResolvedAliasGetsTheStream() {
        // A refresh leaves null the alias of a TV that no table names (resolveAlias).
        val (_, url) = startMirroring(beforeStart = { DeviceManager.getCurrentDevice()!!.alias = null })
        assertTrue(url, Regex("http://127\\.0\\.0\\.1:\\d+/mirror/\\d+").matches(url))
        val connection = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, connection.responseCode)
        connection.disconnect()
    }

    @Test
    fun captureServiceWithoutTheForegroundTypePermissionUsesItsChannel() {
        // No FOREGROUND_SERVICE_MEDIA_PROJECTION on Android 14+: the untyped foreground start.
        val service = Robolectric.buildService(ScreenRecorderService::class.java).create().get()
        // The channel named by the foreground notification must have been created in
        // NotificationManager, or getNotificationChannel gives null.
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(service.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(notification.channelId))
    }

    @Test
    fun mediaPlayerServiceRestartedWithoutIntentStartsNothing() {
        val service = Robolectric.buildService(MediaPlayerService::class.java).create().get()
        // A sticky restart hands onStartCommand a null intent; the service must stay sticky and
        // open no web server.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1))
        assertNull(service.webServer)
    }

    @Test
    fun mediaPlayerServiceWithNoFreePortPublishesNoStream() {
        resetApp()
        // Every port the server may take (8554 to 8574) is taken.
        val taken = (8554..8574).mapNotNull { runCatching { ServerSocket(it) }.getOrNull() }
        // Cleared first, so a URL left by an earlier test can't satisfy the null check.
        DeviceManager.getInstance().streamUrl = null
        Robolectric.buildService(MediaPlayerService::class.java, Intent()).create().startCommand(0, 1)
        // Freed only after the start command ran, so the service saw no free port.
        taken.forEach { it.close() }
        assertNull(DeviceManager.getInstance().streamUrl)
    }

    @Test
    fun mediaPlayerServiceDestroyedStopsItsServer() {
        resetApp()
        val controller = Robolectric.buildService(MediaPlayerService::class.java, Intent()).create().startCommand(0, 1)
        val url = DeviceManager.getInstance().streamUrl
        // The stream server answers while the service lives.
        assertEquals(200, (URL(url).openConnection() as HttpURLConnection).also { it.readTimeout = 5000 }.responseCode)
        controller.destroy()
        // After destroy, connecting must throw, not merely return an error status.
        assertTrue(runCatching { (URL(url).openConnection() as HttpURLConnection).responseCode }.isFailure)
    }

    @Test
    fun playThatGetsNoAnswerIsSentAgain() {
        // With unansweredPlays = 2, exactly three Play actions must reach the TV: two sent again
        // after getting no answer, then the one that is answered.
        tv.unansweredPlays = 2
        startMirroring()
        assertEquals(3, tv.actionNames().count { it == "Play" })
    }

    @Test
    fun stopFromTheMirroringScreenStopsServerAndTv() {
        val (activity, url) = startMirroring()
        val stopLabel = activity.getString(R.string.stop_mirroring_button)
        assertTrue("the stop button", runUntil(30) { stopLabel in texts(activity.window.decorView) })
        // Counts earlier actions, so only a Stop sent after the press counts.
        val before = tv.actions.size
        click(activity, stopLabel)
        assertTrue("Stop on the TV", runUntil(30) { tv.actions.drop(before).any { it.name == "Stop" } })
        assertFalse(GlobalData.mirroring)
        // The stream server must be gone too: connecting throws.
        assertTrue(runCatching { (URL(url).openConnection() as HttpURLConnection).responseCode }.isFailure)
    }

    @Test
    fun tvThatStopsByItselfEndsMirroring() {
        val (activity, url) = startMirroring()
        assertTrue("the stop button", runUntil(30) { activity.getString(R.string.stop_mirroring_button) in texts(activity.window.decorView) })
        // From now on the TV reports STOPPED by itself; the app must notice within 30 s.
        tv.transportState = "STOPPED"
        assertTrue("the phone stops mirroring", runUntil(30) { !GlobalData.mirroring })
        assertTrue(runCatching { (URL(url).openConnection() as HttpURLConnection).responseCode }.isFailure)
        // Unlike a lost TV, a TV that stopped stays in the registry.
        assertTrue(DeviceManager.getInstance().validDevices.any { it.friendlyName == tv.friendlyName })
    }

    @Test
    fun unpaidSessionOlderThan300sEndsAsTrialExpired() {
        // The trial-expired clip, served on this machine.
        val clip = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        clip.createContext("/trial.mp4") { ex -> ex.sendResponseHeaders(200, 4); ex.responseBody.use { it.write(ByteArray(4)) } }
        clip.start()
        val clipUrl = "http://127.0.0.1:${clip.address.port}/trial.mp4"
        // The app gets the clip's URL through this property; tearDown clears it.
        System.setProperty("trial.media.url", clipUrl)
        val (activity, url) = startMirroring()
        val before = tv.actions.size
        // 301 s of session pass while the TV keeps playing.
        activity.lastCheckNanos = System.nanoTime() - 301_000_000_000L
        runMainLooper(4)
        assertFalse(GlobalData.mirroring)
        assertTrue("Stop, then the clip on the TV", runUntil(30) { "Play" in tv.actions.drop(before).map { it.name } })
        val after = tv.actions.drop(before)
        // Polls are filtered out and repeats merged, keeping first occurrences, so Stop, Stop,
        // SetAVTransportURI, Play becomes the expected three in order.
        assertEquals(listOf("Stop", "SetAVTransportURI", "Play"), after.map { it.name }.filter { it != "GetTransportInfo" && it != "GetPositionInfo" }.distinct())
        // The URI set after the stop must be the clip's.
        assertTrue(after.first { it.name == "SetAVTransportURI" }.body.contains("<CurrentURI>$clipUrl</CurrentURI>"))
        clip.stop(0)
        // Not lost: the TV stays in the list.
        assertTrue(DeviceManager.getInstance().validDevices.any { it.friendlyName == tv.friendlyName })
        assertTrue(runCatching { (URL(url).openConnection() as HttpURLConnection).responseCode }.isFailure)
    }

    @Test
    fun tvSilentFor40sEndsAsDeviceLost() {
        val (activity, _) = startMirroring()
        // The TV shuts down before the clocks move, so it can't answer the app's later checks.
        tv.stop()
        runMainLooper(1)
        // 41 s pass without an answer from the TV.
        val past = System.nanoTime() - 41_000_000_000L
        // All four timestamps go 41 s back, past the 40 s limit, so the screen and
        // ConnectionManager each see the silence.
        activity.lastCheckNanos = past
        ConnectionManager.lastPollNanos = past
        ConnectionManager.lastUpdateNanos = past
        ConnectionManager.lastUpdateTime = past
        runMainLooper(4)
        assertFalse(GlobalData.mirroring)
        // A lost TV leaves the registry and the current device slot, and the screen returns to
        // main.
        assertFalse(DeviceManager.getInstance().validDevices.any { it.friendlyName == tv.friendlyName })
        assertEquals(null, DeviceManager.getCurrentDevice())
        assertEquals("main", routeShown(activity))
    }
}
