package app.mirror2;

import android.util.Log;

import hh.z_2;

/**
 * Logs only the status code and message. The response body is not read.
 */
public final class ResponseLogger implements HttpRequestTask.ResponseListener2 {
    @Override
    public final void onResponse(z_2 response) {
        Log.d("Logger", "response code: " + response.s + ". Response msg: " + response.u);
    }
}
