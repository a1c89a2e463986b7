/*
 * JSON message that makes the receiver app play; sent by sendPlay.
 */
package app.cast;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayCommand extends JSONObject {
    public PlayCommand() throws JSONException {
        put("instruction", "PLAY");
    }
}
