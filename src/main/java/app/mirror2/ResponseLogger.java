/*
 * Response listener that writes only the HTTP status code and reason phrase to logcat.
 */
package app.mirror2;

import android.util.Log;

import okhttp3.Response;

public final class ResponseLogger implements HttpRequestTask.ResponseListener {
    @Override
    public final void onResponse(Response response) {
        Log.d("Logger", "response code: " + response.code() + ". Response msg: " + response.message());
    }
}
