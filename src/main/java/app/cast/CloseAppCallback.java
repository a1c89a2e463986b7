/*
 * Handles the reply to closing the receiver app. Success forgets the launch session. Each error
 * retries the close with one fewer retry, and once none remain it forgets the session so the next
 * close builds one from the app id.
 */
package app.cast;

import android.util.Log;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class CloseAppCallback implements ResponseListener<Object> {
    public final WebOsRenderer owner;
    /**
     * WebOsRenderer passes 3, allowing three retries after the first failure.
     */
    public final int retriesLeft;

    public CloseAppCallback(WebOsRenderer owner, int retriesLeft) {
        this.owner = owner;
        this.retriesLeft = retriesLeft;

    }

    @Override
    public void onSuccess(Object object) {
        Log.d("ConnectSDKRenderer", "on close Success");
        owner.launchSession = null;
    }

    @Override
    public void onError(ServiceCommandError error) {
        Log.d("ConnectSDKRenderer", "on close error=" + error.getLocalizedMessage());
        if (retriesLeft > 0) {
            // closeReceiverApp may call onError synchronously, so retries can recurse immediately;
            // retriesLeft bounds the depth.
            owner.closeReceiverApp(new CloseAppCallback(owner, retriesLeft - 1));
        } else {
            owner.launchSession = null;
        }
    }

}
