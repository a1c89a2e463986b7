package server;

import android.util.Log;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The phone's web socket server that the TVs' receiver apps connect back to. One server is shared
 * by every renderer: each event goes to all registered listeners, and each listener checks the
 * peer's address itself. port is 0 until the server is listening, then the port the TVs are told;
 * it becomes -1 when the server fails, which asks the renderer to make a new service.
 */
public final class WebSocketService {

    public static WebSocketService instance;

    public interface WebSocketListener {
        void onOpen(WebSocket conn);

        void onClose(WebSocket conn);

        String getHost();

        void onError(Exception ex);

        void onMessage(WebSocket conn, String message);
    }

    public final List<WebSocketListener> listeners = new CopyOnWriteArrayList<>();
    public volatile int port = 0;
    public final WebSocketServer socketServer;

    public WebSocketService() {
        // Port 0 lets the system pick a free port; onStart reads the one it got.
        socketServer = new WebSocketServer(new InetSocketAddress(0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                Log.d("WebSocketService", "onOpen " + conn.getRemoteSocketAddress());
                for (WebSocketListener listener : listeners) {
                    listener.onOpen(conn);
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                Log.d("WebSocketService", "onClose " + code + " " + reason);
                for (WebSocketListener listener : listeners) {
                    listener.onClose(conn);
                }
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                for (WebSocketListener listener : listeners) {
                    listener.onMessage(conn, message);
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                Log.d("WebSocketService", "onError " + ex);
                // Without a connection the error is the server's own: it no longer listens.
                if (conn == null) {
                    port = -1;
                }
                for (WebSocketListener listener : listeners) {
                    listener.onError(ex);
                }
            }

            @Override
            public void onStart() {
                port = getPort();
                Log.d("WebSocketService", "listening on port " + port);
            }
        };
        socketServer.setReuseAddr(true);
        socketServer.start();
    }
}
