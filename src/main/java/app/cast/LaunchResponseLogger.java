/*
 * Response listener that only writes the launch request's HTTP status code and reason phrase to
 * the debug log; RokuRenderer uses it for the installation page request.
 */
package app.cast;

import android.util.Log;

import okhttp3.Response;
import app.mirror2.HttpRequestTask;

public final class LaunchResponseLogger implements HttpRequestTask.ResponseListener {

    @Override
    public void onResponse(Response response) {
        Log.d("RokuRenderer", "ROKU app launch request response code " + response.code() + ", response msg = " + response.message());
    }
}
