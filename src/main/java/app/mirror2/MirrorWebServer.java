/*
 * Embedded NanoHTTPD server that streams one MPEG-TS source, the shared StreamBuffer, to clients
 * asking for paths under /mirror/ or /spiegel/. currentPath remembers the last stream path
 * requested by GET. A repeat of that path counts as a reconnect to the same stream, while a
 * different path resets the buffer. The length announced in a GET response depends on the current
 * cast device. Any other method is answered as a HEAD with a fixed length, and unmatched URIs get
 * null.
 */
package app.mirror2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import app.cast.DeviceManager;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileOutputStream;
import java.io.IOException;

public final class MirrorWebServer extends NanoHTTPD
{
    public FileOutputStream fileStream;
    public String currentPath = "";
    public Context context;
    public boolean drain;
    public StreamBuffer buffer;
    public Boolean newStream = false;
    public Boolean recording = false;
    public int port;

    public MirrorWebServer(Context ctx, int PORT, boolean drain) throws IOException
    {
        super(PORT);
        port = PORT;
        context = ctx;

        // The same buffer object is the body of every response, so all requests read from one
        // stream.
        buffer = StreamBuffer.getVideoStream();
        if (recording)
        {
            fileStream = FileStore.openFile(context, "test" + System.nanoTime() / 1000000000 + ".ts");
            buffer.fileStream = fileStream;
            buffer.recording = true;
        }
        this.drain = drain;
    }

    /**
     * Each header is added only when absent, so values a caller set earlier are kept.
     */
    public static void addDlnaHeaders(Response response)
    {
        if(response.getHeader("Access-Control-Allow-Origin") == null)
            response.addHeader("Access-Control-Allow-Origin", "*");
        if(response.getHeader("transferMode.dlna.org") == null)
            response.addHeader("transferMode.dlna.org", "Streaming");
        if(response.getHeader("contentFeatures.dlna.org") == null)
            response.addHeader("contentFeatures.dlna.org", " DLNA.ORG_CI=1;DLNA.ORG_FLAGS=01300000000000000000000000000000");
        if(response.getHeader("Cache-Control") == null)
            response.addHeader("Cache-Control", "no-store, no-cache, must-revalidate");
        if(response.getHeader("Connection") == null)
            response.addHeader("Connection", "Keep-Alive");
    }

    @Override
    public final Response serve(IHTTPSession session) {
        // Get the URI from the request
        String uri = session.getUri();
        FileLogger.log("AndroidWebServer", "new req uri = " + uri + " method = " + session.getMethod().toString());
        // Only these prefixes are handled; any other URI makes serve return null.
        if (uri != null && (uri.startsWith("/mirror/") || uri.startsWith("/mirror/") || uri.startsWith("/spiegel/")))
        {
            Response response;
            Response.Status status = Response.Status.OK;


            if(Method.GET == session.getMethod()) {
                long bytesTotal = -1;
                FileLogger.log("AndroidWebServer", "Get Request with uri " + uri);
                String path;
                int pos = -1;
                // The offsets are the lengths of "/mirror/" (8) and "/spiegel/" (9), so
                // "/mirror/abc.ts" gives pos 8 and path "abc.ts".
                if (uri.contains("/mirror/"))
                    pos = uri.indexOf("/mirror/") + 8;
                else if (uri.contains("/spiegel/"))
                    pos = uri.indexOf("/spiegel/") + 9;
                else if (uri.contains("/mirror/"))
                    pos = uri.indexOf("/mirror/") + 8;

                path = uri.substring(pos);


                // The comparison ignores case, so "ABC.ts" and "abc.ts" count as the same stream.
                if (path.equalsIgnoreCase(currentPath)) {
                    newStream = false;
                    if(recording){
                        try {
                            fileStream.close();
                            fileStream = FileStore.openFile(context, "test" + System.nanoTime() / 1000000000 + ".ts");
                            buffer.fileStream = fileStream;
                            buffer.recording = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(drain)
                    {
                        // A repeated request for the current path restarts draining instead of
                        // resetting the buffer.
                        buffer.startDrainingTempFile();
                    }
                } else {
                    newStream = true;
                    if (!currentPath.equalsIgnoreCase(path)) {
                        currentPath = path;
                        // A new path becomes currentPath and clears the buffer, passing on the
                        // drain setting.
                        buffer.resetData(drain);
                    }
                }


                // bytesTotal stays -1 when playback is blocked, or on the LG device without CMAF;
                // NanoHTTPD treats a negative length as chunked transfer.
                if(!DeviceManager.isPlaybackBlocked()) {
                    if("LGTVNative".equalsIgnoreCase(DeviceManager.getCurrentDevice().alias)) {
                        if(DeviceManager.currentSupportsCmaf()) {
                            // A fresh stream on this device announces a fixed 1245 bytes whatever
                            // is buffered.
                            if(newStream)
                                bytesTotal  = 1245;
                            else {
                                // announce the pending data rounded up to whole 16 KiB chunks
                                long pendingBytes = buffer.totalWritten - buffer.readOffset;
                                // Example: 40000 pending bytes gives 40000/16384 = 2, then
                                // (2+1)*16384 = 49152. An exact multiple such as 32768 still gains
                                // a whole extra chunk (49152), and 100 bytes gives 16384.
                                if (pendingBytes < 16384L)
                                    bytesTotal = 16384L;
                                else
                                    bytesTotal = (pendingBytes / 16384L + 1) * 16384L;
                            }
                        }
                    }
                    else{
                        // Any other device is given a fixed length of 10^12 bytes, whatever the
                        // buffer state.
                        bytesTotal = 1000000000000L;
                    }
                }
                Log.d("AndroidWebServer", "replyToHTTPRequest with byte count " + bytesTotal);
                response = newFixedLengthResponse(status, "video/vnd.dlna.mpeg-tts", buffer, bytesTotal);
                addDlnaHeaders(response);
            } else { // its a head req
                Log.d("AndroidWebServer", "Head Request with uri " + uri);
                // Every non-GET method reaches this branch and is given a fixed 10^9-byte length.
                response = newFixedLengthResponse(status, "video/vnd.dlna.mpeg-tts", buffer, 1000000000L);
                addDlnaHeaders(response);
            }

            return response;
        }
        return null;
    }


    /**
     * Builds the URL clients use from the Wi-Fi IPv4 address and the listening port.
     */
    public final String getServerUrl()
    {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();


        // getIpAddress packs the lowest address byte first, so the int 0x04030201 yields fields 1,
        // 2, 3, 4; the & 0xff masks undo sign extension when the top byte is 128 or more.
        return "http://" + String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff),
                (ip >> 16 & 0xff), (ip >> 24 & 0xff)) + ":" + port;

    }

    @Override
    public final void stop()
    {
        // The server stops listening and closes its connections before the shared buffer is
        // stopped.
        super.stop();
        FileLogger.log("AndroidWebServer", "stop web server");
        buffer.stop();
        if(recording) {
            try {
                fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
