/*
 * Runs a loopback HTTP server that stands in for a DLNA TV during tests. Discovery reads the
 * device description and the AVTransport SCPD, then SOAP actions posted to the control path are
 * recorded, answered with an envelope named after the action, and used to move transportState
 * between STOPPED and PLAYING. The OS picks the port; descriptionUrl and the UDN are both built
 * from it, so each instance is a separate device. Server threads write actions and the fields that
 * tests read or set from their own thread, hence the copy-on-write list and volatile fields.
 */
package com.dornetor.app

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A fake DLNA TV on 127.0.0.1: a MediaRenderer device description with an AVTransport service,
 * its SCPD, and SOAP answers for Stop, SetAVTransportURI, Play, GetTransportInfo and
 * GetPositionInfo. It records every SOAP action (name and body). [stop] ends it; a stopped TV no
 * longer answers.
 */
class FakeDlnaRenderer(
    val friendlyName: String = "Fake TV",
    val manufacturer: String = "Sony Corporation",
    val modelName: String = "Fake Renderer",
) {
    data class Action(val name: String, val body: String)

    /**
     * Kept in arrival order, including Play requests that were left unanswered.
     */
    val actions = CopyOnWriteArrayList<Action>()
    /**
     * Only Play and Stop change it; GetTransportInfo reports it.
     */
    @Volatile var transportState = "STOPPED"
    /** How many Play requests to come get no answer: their connection is closed unanswered. */
    @Volatile var unansweredPlays = 0
    /**
     * Port 0 asks the OS for any free port; a backlog of 0 leaves the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Read on each access, since the port is only known once the server is bound.
     */
    val descriptionUrl get() = "http://127.0.0.1:${server.address.port}/description.xml"

    init {
        server.createContext("/description.xml") { ex -> reply(ex, 200, description()) }
        server.createContext("/AVTransport/scpd.xml") { ex -> reply(ex, 200, SCPD) }
        server.createContext("/AVTransport/control") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // The SOAPACTION header ends in "#Play" with quotes around the whole value, which
            // gives Play once the part after '#' is stripped of quotes and spaces; without the
            // header the name is empty and the reply is an empty-named response.
            val name = ex.requestHeaders.getFirst("SOAPACTION")?.substringAfter('#')?.trim('"', ' ') ?: ""
            actions.add(Action(name, body))
            // The Play is recorded first, then its exchange is closed with no response headers, so
            // the client sees the connection drop while transportState stays as it was.
            if (name == "Play" && unansweredPlays > 0) { unansweredPlays--; ex.close(); return@createContext }
            // GetPositionInfo always reports one second into a 23-hour track, whatever was set or
            // played.
            val out = when (name) {
                "Play" -> { transportState = "PLAYING"; "" }
                "Stop" -> { transportState = "STOPPED"; "" }
                "GetTransportInfo" -> "<CurrentTransportState>$transportState</CurrentTransportState>" +
                    "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>"
                "GetPositionInfo" -> "<Track>1</Track><TrackDuration>23:00:00</TrackDuration><TrackMetaData></TrackMetaData>" +
                    "<TrackURI></TrackURI><RelTime>00:00:01</RelTime><AbsTime>00:00:01</AbsTime>" +
                    "<RelCount>1</RelCount><AbsCount>1</AbsCount>"
                else -> ""
            }
            // Every action, known or not, gets status 200 and a Response element in the
            // AVTransport namespace that wraps out.
            reply(ex, 200, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:${name}Response " +
                "xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">$out</u:${name}Response></s:Body></s:Envelope>")
        }
        // Started only once all three contexts are registered, so the first request already finds
        // its handler.
        server.start()
    }

    fun actionNames() = actions.map { it.name }

    /**
     * A delay of 0 stops at once without waiting for exchanges in progress; the port then refuses
     * connections.
     */
    fun stop() = server.stop(0)

    private fun reply(ex: com.sun.net.httpserver.HttpExchange, code: Int, text: String) {
        // The content length is the UTF-8 byte count rather than the character count; closing the
        // body ends the exchange.
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "text/xml; charset=\"utf-8\"")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /**
     * Friendly name, manufacturer and model are inserted unescaped, so they must be valid XML
     * text. The UDN's last group is the port zero-padded to 12 digits: port 45123 gives
     * 000000045123.
     */
    private fun description() = """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0"><specVersion><major>1</major><minor>0</minor></specVersion>
<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>$friendlyName</friendlyName>
<manufacturer>$manufacturer</manufacturer><modelName>$modelName</modelName>
<UDN>uuid:0f0e0d0c-0000-4000-8000-${"%012d".format(server.address.port)}</UDN>
<serviceList><service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>
<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId><SCPDURL>/AVTransport/scpd.xml</SCPDURL>
<controlURL>/AVTransport/control</controlURL><eventSubURL>/AVTransport/event</eventSubURL></service></serviceList>
</device></root>"""

    /**
     * Builds the SCPD once for all instances: action() prepends the InstanceID input that every
     * action takes, and each argument names a state variable declared in the table.
     */
    companion object {
        private fun arg(name: String, dir: String, variable: String) =
            "<argument><name>$name</name><direction>$dir</direction><relatedStateVariable>$variable</relatedStateVariable></argument>"

        private fun action(name: String, vararg args: String) =
            "<action><name>$name</name><argumentList>${arg("InstanceID", "in", "A_ARG_TYPE_InstanceID")}${args.joinToString("")}</argumentList></action>"

        private fun variable(name: String, type: String) =
            "<stateVariable sendEvents=\"no\"><name>$name</name><dataType>$type</dataType></stateVariable>"

        /**
         * Declares the same five actions the control handler answers by name, with the out
         * arguments matching the elements it returns.
         */
        val SCPD = """<?xml version="1.0"?>
<scpd xmlns="urn:schemas-upnp-org:service-1-0"><specVersion><major>1</major><minor>0</minor></specVersion><actionList>""" +
            action("Stop") +
            action("Play", arg("Speed", "in", "TransportPlaySpeed")) +
            action("SetAVTransportURI", arg("CurrentURI", "in", "AVTransportURI"), arg("CurrentURIMetaData", "in", "AVTransportURIMetaData")) +
            action("GetTransportInfo", arg("CurrentTransportState", "out", "TransportState"),
                arg("CurrentTransportStatus", "out", "TransportStatus"), arg("CurrentSpeed", "out", "TransportPlaySpeed")) +
            action("GetPositionInfo", arg("Track", "out", "CurrentTrack"), arg("TrackDuration", "out", "CurrentTrackDuration"),
                arg("TrackMetaData", "out", "CurrentTrackMetaData"), arg("TrackURI", "out", "CurrentTrackURI"),
                arg("RelTime", "out", "RelativeTimePosition"), arg("AbsTime", "out", "AbsoluteTimePosition"),
                arg("RelCount", "out", "RelativeCounterPosition"), arg("AbsCount", "out", "AbsoluteCounterPosition")) +
            "</actionList><serviceStateTable>" +
            variable("A_ARG_TYPE_InstanceID", "ui4") + variable("TransportPlaySpeed", "string") +
            variable("AVTransportURI", "string") + variable("AVTransportURIMetaData", "string") +
            variable("TransportState", "string") + variable("TransportStatus", "string") +
            variable("CurrentTrack", "ui4") + variable("CurrentTrackDuration", "string") +
            variable("CurrentTrackMetaData", "string") + variable("CurrentTrackURI", "string") +
            variable("RelativeTimePosition", "string") + variable("AbsoluteTimePosition", "string") +
            variable("RelativeCounterPosition", "i4") + variable("AbsoluteCounterPosition", "i4") +
            "</serviceStateTable></scpd>"
    }
}
