/*
 * JSON launch parameters giving the receiver app the web socket server's ip and port.
 */
package app.cast;

import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchParams extends JSONObject {
    public LaunchParams(String ip, int port) throws JSONException {
        put("ip",ip);
        put("port",port);
    }
}
