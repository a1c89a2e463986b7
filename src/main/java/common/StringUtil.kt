package common

import android.content.Context
import org.json.JSONObject
import java.io.IOException

object StringUtil {
    /**
     * Reads a raw resource that holds one JSON object, trying up to [attempts] times when the
     * read fails.
     */
    @JvmStatic
    fun readRaw(context: Context, rawRes: Int, attempts: Int): JSONObject {
        var failure: IOException? = null
        repeat(attempts) {
            try {
                val text = context.resources.openRawResource(rawRes).bufferedReader().use { it.readText() }
                return JSONObject(text)
            } catch (e: IOException) {
                failure = e
            }
        }
        throw failure!!
    }
}
