package com.dornetor.app

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Small fake TVs for the protocol tests. Each listens on 127.0.0.1 only, records what the app
 * sent ("METHOD path body" for HTTP, the text for channel messages) and answers as the TV kind
 * does. close() stops it; every socket it opens has a timeout.
 */
open class FakeHttpTv(private val answer: (method: String, path: String, body: String) -> Pair<Int, String>) : AutoCloseable {
    val requests = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val port get() = server.address.port
    val base get() = "http://127.0.0.1:$port"

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { ex: HttpExchange ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = ex.requestURI.toString()
            requests.add("${ex.requestMethod} $path $body".trim())
            val (code, text) = answer(ex.requestMethod, path, body)
            extraHeaders(ex)
            val bytes = text.toByteArray()
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
            ex.close()
        }
        server.start()
    }

    open fun extraHeaders(ex: HttpExchange) {}

    override fun close() = server.stop(0)
}

/**
 * A webOS TV: the ConnectSDK stand-in's description and launcher endpoints, with the receiver app
 * (RECEIVER_APP_ID) installed. Launching it with {"ip","port"} makes the receiver connect back to
 * the phone's websocket server; the receiver reports init, answers LOAD with ready, PLAY with
 * playing (at a moving position) and STOP with stopped.
 */
class FakeWebOsTv : AutoCloseable {
    val messages = CopyOnWriteArrayList<String>()
    var receiver: WebSocketClient? = null
    val http = FakeHttpTv { method, path, body ->
        when {
            path == "/description" -> 200 to """{"id":"webos-tv-1","friendlyName":"Fake webOS TV","modelName":"OLED55","modelNumber":"55C1","version":"4.0.2"}"""
            path == "/apps" -> 200 to """["com.webos.app.browser","RECEIVER_APP_ID"]"""
            method == "POST" && path == "/apps/RECEIVER_APP_ID" -> { startReceiver(JSONObject(body)); 200 to "{}" }
            else -> 200 to "{}"
        }
    }

    private fun status(status: String, msg: String, position: Double) =
        """{"message":{"status":"$status","sessionId":"s1","msg":"$msg","buffer":1.0,"position":$position}}"""

    private fun startReceiver(params: JSONObject) {
        require(InetAddress.getByName(params.getString("ip")).isLoopbackAddress) { "not this machine" }
        receiver?.close()
        receiver = object : WebSocketClient(URI("ws://127.0.0.1:${params.getInt("port")}")) {
            override fun onOpen(handshake: ServerHandshake?) = send(status("none", "init", 0.0))
            override fun onMessage(message: String) {
                messages.add(message)
                if (message == "heartbeat") return
                when (JSONObject(message).optString("instruction")) {
                    "LOAD" -> send(status("ready", "loaded", 0.0))
                    "PLAY" -> { send(status("playing", "playing", 1.0)); send(status("playing", "playing", 2.0)) }
                    "STOP" -> send(status("stopped", "stopped", 2.0))
                }
            }
            override fun onClose(code: Int, reason: String?, remote: Boolean) {}
            override fun onError(ex: Exception?) {}
        }.apply { connectionLostTimeout = 5; connect() }
    }

    override fun close() {
        receiver?.close()
        http.close()
    }
}

/** Clicks the clickable element that shows [text] (the node itself or the nearest parent). */
fun clickText(root: View, text: String) {
    var node: SemanticsNode? = nodes(root).first {
        it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true
    }
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Runs the main looper until [done] holds, at most [seconds] of wall-clock time. */
fun runUntil(seconds: Long, done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < deadline) {
        if (done()) return true
        Thread.sleep(50)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    }
    return done()
}

/**
 * A Chromecast as the Cast stand-in reaches it (plain HTTP, see stubs' CastSession): launching
 * the receiver app (YOUR_CAST_APP_ID) opens a session; loaded media plays, its position moving one
 * second per status request, until it is stopped (idle).
 */
class FakeChromecast : AutoCloseable {
    @Volatile var playerState = 1
    @Volatile var positionMs = 0L
    val http = FakeHttpTv { method, path, _ ->
        when {
            method == "POST" && path == "/apps/YOUR_CAST_APP_ID" -> 200 to """{"sessionId":"cast-session-1"}"""
            method == "POST" && path == "/media" -> { playerState = 2; positionMs = 0; 200 to "{}" }
            method == "POST" && path == "/media/stop" -> { playerState = 1; 200 to "{}" }
            path == "/media/status" -> {
                if (playerState == 2) positionMs += 1000
                200 to """{"playerState":$playerState,"position":$positionMs,"duration":0}"""
            }
            method == "POST" && path == "/apps/YOUR_CAST_APP_ID/close" -> 200 to "{}"
            else -> 404 to ""
        }
    }

    override fun close() = http.close()
}

/**
 * A Roku player: its UPnP description (found through upnp.discovery), ECP on HTTP (the apps
 * query lists the receiver channel 571562; launch) and the receiver's TCP channel on a port of
 * its own (the app is pointed at it with roku.channel.port). Once the app connects, the receiver
 * reports PLAYING and then its position every 300 ms; "action/stop" makes it report STOPPED.
 * [appsStatus] is the apps query's HTTP status (403: control by mobile apps turned off).
 */
class FakeRoku(private val appsStatus: Int = 200) : AutoCloseable {
    val channel = CopyOnWriteArrayList<String>()
    val http = FakeHttpTv { _, path, _ ->
        when {
            path == "/description.xml" -> 200 to """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0"><specVersion><major>1</major><minor>0</minor></specVersion>
<device><deviceType>urn:roku-com:device:player:1-0</deviceType><friendlyName>Fake Roku</friendlyName>
<manufacturer>Roku</manufacturer><modelName>Roku Ultra</modelName><modelNumber>4800X</modelNumber>
<UDN>uuid:29600009-5406-1005-8080-1234567890ab</UDN>
<serviceList><service><serviceType>urn:roku-com:service:ecp:1</serviceType><serviceId>urn:roku-com:serviceId:ecp1-0</serviceId>
<controlURL/><eventSubURL/><SCPDURL>ecp_SCPD.xml</SCPDURL></service></serviceList></device></root>"""
            path == "/ecp_SCPD.xml" -> 200 to EMPTY_SCPD
            path == "/query/apps" -> appsStatus to "<apps>\n<app id=\"12\">Netflix</app>\n<app id=\"571562\">Receiver</app>\n</apps>"
            path.startsWith("/launch/571562?") -> 200 to ""
            else -> 404 to ""
        }
    }
    private val server = java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    val channelPort get() = server.localPort

    init {
        Thread {
            try {
                server.accept().use { socket ->
                    socket.soTimeout = 300
                    val out = socket.getOutputStream()
                    out.write("PLAYING\n".toByteArray())
                    var stopped = false
                    var position = 0
                    val buf = ByteArray(1024)
                    while (!server.isClosed) {
                        try {
                            val n = socket.getInputStream().read(buf)
                            if (n < 0) break
                            val text = String(buf, 0, n)
                            channel.add(text)
                            if (text.contains("action/stop") && !stopped) { stopped = true; out.write("STOPPED\n".toByteArray()) }
                        } catch (e: java.net.SocketTimeoutException) {
                            if (!stopped) out.write("position ${++position}\n".toByteArray())
                        }
                    }
                }
            } catch (e: java.io.IOException) {
            }
        }.apply { isDaemon = true; start() }
    }

    override fun close() {
        server.close()
        http.close()
    }
}

const val EMPTY_SCPD = """<?xml version="1.0"?>
<scpd xmlns="urn:schemas-upnp-org:service-1-0"><specVersion><major>1</major><minor>0</minor></specVersion>
<actionList/><serviceStateTable/></scpd>"""

/**
 * A Fire TV as DIAL shows it: a dial device description (model AFT...) whose response carries the
 * Application-URL header, with the receiver app [appId] installed (its GET answers 200). A launch
 * (POST) starts the receiver, whose own DLNA renderer ([receiver]: the same friendly name, the
 * receiver's [receiverModel] and [receiverMaker]) then answers the app's UPnP searches.
 */
class FakeDialTv(val appId: String, private val receiverMaker: String, private val receiverModel: String) : AutoCloseable {
    val friendlyName = "Fake Fire TV"
    @Volatile var receiver: FakeDlnaRenderer? = null
    val http: FakeHttpTv = object : FakeHttpTv({ method, path, _ ->
        when {
            path == "/dd.xml" -> 200 to """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0"><specVersion><major>1</major><minor>0</minor></specVersion>
<device><deviceType>urn:dial-multiscreen-org:device:dial:1</deviceType><friendlyName>$friendlyName</friendlyName>
<manufacturer>Amazon</manufacturer><modelName>AFTMM</modelName><UDN>uuid:0d1a0000-0000-4000-8000-00000000a1f7</UDN>
<serviceList><service><serviceType>urn:dial-multiscreen-org:service:dial:1</serviceType><serviceId>urn:dial-multiscreen-org:serviceId:dial</serviceId>
<controlURL>/ssdp/notfound</controlURL><eventSubURL>/ssdp/notfound</eventSubURL><SCPDURL>/dial.xml</SCPDURL></service></serviceList></device></root>"""
            path == "/dial.xml" -> 200 to EMPTY_SCPD
            method == "GET" && path == "/apps/$appId" ->
                200 to "<service><name>$appId</name><state>${if (receiver == null) "stopped" else "running"}</state></service>"
            method == "POST" && path == "/apps/$appId" -> { launch(); 201 to "" }
            else -> 404 to ""
        }
    }) {
        override fun extraHeaders(ex: HttpExchange) = ex.responseHeaders.add("Application-URL", "$base/apps/")
    }

    private fun launch() = synchronized(this) {
        if (receiver == null) {
            receiver = FakeDlnaRenderer(friendlyName, receiverMaker, receiverModel).also {
                System.setProperty("upnp.discovery", System.getProperty("upnp.discovery") + "," + it.descriptionUrl)
            }
        }
    }

    override fun close() {
        receiver?.stop()
        http.close()
    }
}
