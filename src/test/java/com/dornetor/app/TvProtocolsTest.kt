/*
 * End-to-end runs against fake TVs listening on loopback. Before startApp, each test sets JVM-wide
 * system properties (connectsdk.discovery, upnp.discovery, roku.channel.port, upnp.ssdp.loopback)
 * that point the app's discovery at the fake. A typical test follows this order:
 * startForMirroring, wait with runUntil for the TV's name, click it, pressStart, wait for the stop
 * label, check what the fake recorded, press stop, and wait for the start label again. tearDown
 * clears the properties and closes every fake or socket that was collected in closing.
 */
package com.dornetor.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.mediarouter.media.MediaRouter
import app.cast.CastRenderer
import app.cast.DeviceManager
import app.cast.LaunchListener
import app.cast.RokuRenderer
import com.google.android.gms.cast.CastDevice
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import app.cast.WebOsRenderer
import app.mirror2.ConnectionManager
import app.mirror2.FileStore
import app.mirror2.MirroringState
import com.dornetor.app.ui.main.MainActivity
import com.dornetor.mirrormeister.R
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWifiInfo

/**
 * One run per kind of TV: from the app's start the fake TV on 127.0.0.1 is found and shown, it is
 * selected, mirroring starts on it and stops; the fake records what the renderer sent and its
 * answers move the state the app shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvProtocolsTest {
    /**
     * Every fake and socket a test opens is registered here, so tearDown closes it even when an
     * assertion fails first. They are closed in the order they were added.
     */
    private val closing = ArrayList<AutoCloseable>()

    @After
    fun tearDown() {
        // The properties are global to the JVM, so clearing them keeps the next test's startApp
        // from discovering this test's fake.
        System.clearProperty("connectsdk.discovery")
        System.clearProperty("upnp.discovery")
        System.clearProperty("roku.channel.port")
        System.clearProperty("upnp.ssdp.loopback")
        closing.forEach { it.close() }
    }

    @Test
    fun webOsTvMirrorsThroughItsReceiverApp() {
        val tv = FakeWebOsTv().also { closing.add(it) }
        System.setProperty("connectsdk.discovery", tv.http.base)
        val activity = startForMirroring()
        val root = activity.window.decorView
        val (start, stop) = activity.getString(R.string.start_mirroring_button) to activity.getString(R.string.stop_mirroring_button)
        assertTrue(runUntil(10) { texts(root).contains("Fake webOS TV") })
        val renderer = DeviceManager.getInstance().validDevices.single() as WebOsRenderer
        // The click waits until the renderer reports receiverStatus 0 and isReady.
        assertTrue(runUntil(10) { renderer.receiverStatus == 0 && renderer.isReady })

        clickText(root, "Fake webOS TV")
        runMainLooper(1)
        pressStart(activity)
        assertTrue("the receiver's PLAYING", runUntil(30) { stop in texts(root) })
        assertTrue(tv.http.requests.contains("POST /apps/RECEIVER_APP_ID/close"))
        assertTrue(tv.http.requests.any { it.startsWith("POST /apps/RECEIVER_APP_ID {") && it.contains("\"ip\":\"127.0.0.1\"") })
        // The message list is the failure text, and the check is polled because the LOAD arrives
        // on the fake's socket after the state change.
        assertTrue(tv.messages.toString(), runUntil(10) { tv.messages.any { it.contains("LOAD") && it.contains("127.0.0.1") && it.contains("cmaf") } })
        assertTrue(tv.messages.any { it.contains("PLAY") })

        clickText(root, stop)
        assertTrue("the receiver's STOPPED", runUntil(30) { start in texts(root) })
        assertTrue(tv.messages.any { it.contains("STOP") })
        // Two closes are expected: one before the launch and one after stop.
        assertTrue(runUntil(5) { tv.http.requests.count { it == "POST /apps/RECEIVER_APP_ID/close" } == 2 })
    }

    @Test
    fun webOsReceiverIsLaunchedOnlyWithThePhonesAddress() {
        val tv = FakeWebOsTv().also { closing.add(it) }
        System.setProperty("connectsdk.discovery", tv.http.base)
        val root = startForMirroring().window.decorView
        assertTrue(runUntil(10) { texts(root).contains("Fake webOS TV") })
        val renderer = DeviceManager.getInstance().validDevices.single() as WebOsRenderer
        assertTrue(runUntil(10) { renderer.receiverStatus == 0 && renderer.isReady })
        // The phone's address is unknown at the launch and known at its retry, 5 s later.
        val ip = FileStore.ip
        // ip is null only for the launch call and is put back straight after, so the call's retry,
        // 1 given here, must pick up the restored address. runUntil(15) leaves room for that
        // retry.
        FileStore.ip = null
        renderer.launchReceiverApp(object : Launcher.AppLaunchListener {
            override fun onSuccess(result: Any?) {}
            override fun onError(error: ServiceCommandError?) {}
        }, 1)
        FileStore.ip = ip
        assertTrue(runUntil(15) { tv.http.requests.any { it.startsWith("POST /apps/RECEIVER_APP_ID {") && it.contains("\"ip\":\"127.0.0.1\"") } })
        // The renderer must not have sent a launch with an empty body while the address was
        // unknown.
        assertFalse(tv.http.requests.toString(), tv.http.requests.contains("POST /apps/RECEIVER_APP_ID {}"))
        // A launch that fails with no retry left is not closed and launched again.
        LaunchListener(renderer, "RECEIVER_APP_ID", 0).onError(ServiceCommandError("refused"))
        // Waits 2 s, so that a close the failed launch might send would have reached the fake
        // before the check.
        Thread.sleep(2000)
        assertFalse(tv.http.requests.toString(), tv.http.requests.contains("POST /apps/RECEIVER_APP_ID/close"))
    }

    @Test
    fun chromecastMirrorsThroughACastSession() {
        // No property is set here: the route is published through MediaRouter, with CastDevice
        // extras pointing at the fake's loopback port.
        val tv = FakeChromecast().also { closing.add(it) }
        val activity = startForMirroring()
        val root = activity.window.decorView
        val (start, stop) = activity.getString(R.string.start_mirroring_button) to activity.getString(R.string.stop_mirroring_button)
        val extras = Bundle()
        CastDevice("cast-1", "Fake Chromecast", "Chromecast", InetAddress.getLoopbackAddress(), tv.http.port).putInBundle(extras)
        MediaRouter.publishRoute("route-1", "Fake Chromecast", listOf("android.media.intent.category.REMOTE_PLAYBACK"), extras)
        assertTrue(runUntil(10) { texts(root).contains("Fake Chromecast") })

        clickText(root, "Fake Chromecast")
        runMainLooper(1)
        pressStart(activity)
        assertTrue("the player's PLAYING", runUntil(30) { stop in texts(root) })
        // The cast app is launched with an empty JSON body, and the media load names an mp2t
        // stream on 127.0.0.1.
        assertTrue(tv.http.requests.contains("POST /apps/YOUR_CAST_APP_ID {}"))
        assertTrue(tv.http.requests.toString(), tv.http.requests.any { it.startsWith("POST /media {") && it.contains("127.0.0.1") && it.contains("mp2t") })

        clickText(root, stop)
        assertTrue("the player's IDLE", runUntil(30) { start in texts(root) })
        assertTrue(tv.http.requests.contains("POST /media/stop"))
        assertTrue(runUntil(5) { tv.http.requests.contains("POST /apps/YOUR_CAST_APP_ID/close") })
    }

    /** Starts the app as MirroringTest does: permissions granted, this machine's address as Wi-Fi's, no ads consent. */
    private fun startForMirroring(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(InetAddress.getLoopbackAddress()) })
        return startApp(onboardingDone = true) { UserMessagingPlatform.setUserConsents(false) }.get()
    }

    /** Presses start on the mirroring screen and allows the screen capture, as the user does. */
    private fun pressStart(activity: MainActivity) {
        clickText(activity.window.decorView, activity.getString(R.string.start_mirroring_button))
        // Pressing start launches the screen capture prompt for a result, and the test answers
        // RESULT_OK with an empty Intent.
        val prompt = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, Intent())
    }

    @Test
    fun rokuMirrorsThroughEcpAndItsChannel() {
        val tv = FakeRoku().also { closing.add(it) }
        System.setProperty("upnp.discovery", tv.http.base + "/description.xml")
        // The channel port property directs the app's TCP channel to the fake, alongside the HTTP
        // description.
        System.setProperty("roku.channel.port", tv.channelPort.toString())
        val activity = startForMirroring()
        val root = activity.window.decorView
        val (start, stop) = activity.getString(R.string.start_mirroring_button) to activity.getString(R.string.stop_mirroring_button)
        assertTrue(runUntil(30) { texts(root).contains("Fake Roku") })
        // The /query/apps request is made during discovery, before any click.
        assertTrue(tv.http.requests.contains("GET /query/apps"))

        clickText(root, "Fake Roku")
        runMainLooper(1)
        pressStart(activity)
        assertTrue("the receiver's PLAYING", runUntil(30) { stop in texts(root) })
        val launch = tv.http.requests.first { it.startsWith("POST /launch/") }.split(" ")[1]
        assertTrue(launch, Regex("/launch/571562\\?streamformat=ts&url=http%3A%2F%2F127\\.0\\.0\\.1%3A\\d+%2Fmirror%2F\\d+").matches(launch))
        assertTrue(runUntil(5) { tv.channel.any { it.contains("GET position") } })

        clickText(root, stop)
        assertTrue("the receiver's STOPPED", runUntil(30) { start in texts(root) })
        assertTrue(tv.channel.any { it.contains("action/stop") })
        // The channel is silent after STOPPED, so the client's read waits; closing it doesn't.
        val client = (DeviceManager.getCurrentDevice() as RokuRenderer).tcpConnection!!
        // The 1 s pause lets the client block in its read before close is timed.
        Thread.sleep(1000)
        val closeStart = System.nanoTime()
        client.close()
        // 5_000_000_000 ns is 5 s.
        assertTrue(System.nanoTime() - closeStart < 5_000_000_000L)
    }

    @Test
    fun rokuChannelEndedByTheTvIsClosed() {
        val tv = FakeRoku().also { closing.add(it) }
        System.setProperty("upnp.discovery", tv.http.base + "/description.xml")
        System.setProperty("roku.channel.port", tv.channelPort.toString())
        val activity = startForMirroring()
        val root = activity.window.decorView
        assertTrue(runUntil(30) { texts(root).contains("Fake Roku") })
        clickText(root, "Fake Roku")
        runMainLooper(1)
        pressStart(activity)
        assertTrue("the receiver's PLAYING", runUntil(30) { activity.getString(R.string.stop_mirroring_button) in texts(root) })
        val client = (DeviceManager.getCurrentDevice() as RokuRenderer).tcpConnection!!
        // The TV ends the channel: the client lets the dead socket go instead of polling it.
        tv.close()
        // Polled for up to 10 s, because the client notices the end of the channel on its own
        // thread.
        assertTrue(runUntil(10) { client.socket.isClosed })
    }

    @Test
    fun rokuThatGoesOfflineLeavesTheList() {
        // This fake is not put in closing, because the test closes it itself.
        val tv = FakeRoku()
        System.setProperty("upnp.discovery", tv.http.base + "/description.xml")
        val root = startForMirroring().window.decorView
        assertTrue(runUntil(30) { texts(root).contains("Fake Roku") })
        tv.close()
        // Its apps query, every 2 s, goes unanswered five times.
        assertTrue(runUntil(30) { "Fake Roku" !in texts(root) })
    }

    @Test
    fun dialSearchIsAWholeSsdpRequest() {
        // Where the app's DIAL M-SEARCH goes: this machine's SSDP port.
        val ssdp = DatagramSocket(null).also { closing.add(it) }
        ssdp.reuseAddress = true
        ssdp.soTimeout = 100
        ssdp.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 1900))
        System.setProperty("upnp.ssdp.loopback", "127.0.0.1")
        startApp(onboardingDone = true).get()
        // The 1024-byte buffer holds the whole request. A datagram longer than that would be
        // truncated and fail the ending check.
        val packet = DatagramPacket(ByteArray(1024), 1024)
        assertTrue(runUntil(10) { runCatching { ssdp.receive(packet) }.isSuccess })
        val request = String(packet.data, 0, packet.length)
        // The request line must come first and the blank line (CRLF CRLF) last, so the whole
        // request sits in one datagram.
        assertTrue(request, request.startsWith("M-SEARCH * HTTP/1.1\r\n") && request.endsWith("\r\n\r\n"))
    }

    @Test
    fun fireTvOverDialLaunchesItsReceiverAndMirrorsToIt() {
        // The receiver app's DIAL id, its renderer's maker and model: the words of the app's package.
        val words = ApplicationProvider.getApplicationContext<Context>().packageName.split(".")
        // For a package "x.alpha.beta" the DIAL id is "net.alpha.beta", the maker is "alpha BV"
        // and the model is "beta FireTV DLNA DMR". At least three words are needed, or the
        // indexing throws.
        val tv = FakeDialTv("net.${words[1]}.${words[2]}", "${words[1]} BV", "${words[2]} FireTV DLNA DMR").also { closing.add(it) }
        System.setProperty("upnp.discovery", tv.http.base + "/dd.xml")
        val activity = startForMirroring()
        val root = activity.window.decorView
        val (start, stop) = activity.getString(R.string.start_mirroring_button) to activity.getString(R.string.stop_mirroring_button)
        assertTrue(runUntil(30) { texts(root).contains(tv.friendlyName) })
        // Discovery queries the DIAL app's status before any click, and clicking the TV then POSTs
        // its launch.
        assertTrue(tv.http.requests.toString(), runUntil(10) { tv.http.requests.contains("GET /apps/${tv.appId}") })

        clickText(root, tv.friendlyName)
        assertTrue(tv.http.requests.toString(), runUntil(10) { tv.http.requests.any { it.startsWith("POST /apps/${tv.appId}") } })
        // The app's next search (every 60 s) finds the receiver's renderer, which takes the TV's place.
        runMainLooper(61)
        // The current device now has an AVTransport service, which marks it as the receiver's
        // renderer rather than the DIAL TV.
        assertTrue(runUntil(10) { DeviceManager.getCurrentDevice()?.avTransportService != null })
        pressStart(activity)
        assertTrue("the receiver's PLAYING", runUntil(30) { stop in texts(root) })
        val receiver = tv.receiver!!
        assertTrue(receiver.actionNames().toString(), receiver.actionNames().containsAll(listOf("SetAVTransportURI", "Play")))

        clickText(root, stop)
        assertTrue("the receiver's STOPPED", runUntil(30) { start in texts(root) })
        // Ignoring the polling actions GetPositionInfo and GetTransportInfo, the last action sent
        // must be Stop.
        assertTrue(receiver.actionNames().last { it != "GetPositionInfo" && it != "GetTransportInfo" } == "Stop")
    }
}
