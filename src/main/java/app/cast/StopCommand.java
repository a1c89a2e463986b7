/*
 * JSON message that makes the receiver app stop; sent by WebOsRenderer.stop.
 */
package app.cast;

import org.json.JSONException;
import org.json.JSONObject;

public final class StopCommand extends JSONObject {
    public StopCommand() throws JSONException {
        put("instruction", "STOP");
    }
}
