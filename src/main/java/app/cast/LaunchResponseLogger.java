package app.cast;

import android.util.Log;

import app.http.HttpResponse;
import app.mirror2.HttpRequestTask;

/**
 * Logs the response code and message. The result changes no state.
 */
public final class LaunchResponseLogger implements HttpRequestTask.ResponseListener2 {

    @Override
    public void onResponse(HttpResponse response) {
        Log.d("RokuRenderer", "ROKU app launch request response code " + response.code + ", response msg = " + response.message);
    }
}
