/*
 * UPnP Play action callback that retries on failure and starts transport polling on success. Each
 * failure is logged with the friendly name and the response details, which are null-guarded. While
 * retryCount is positive, a failure calls DlnaRenderer.play again with one fewer; at zero it is
 * only logged and nothing else is notified.
 */
package app.cast;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.support.avtransport.callback.Play;

import app.mirror2.FileLogger;

public final class PlayCallback extends Play {
    public final DlnaRenderer renderer;
    public final int retryCount;

    public PlayCallback(DlnaRenderer renderer, RemoteService service, int retryCount) {
        super(service);
        this.renderer = renderer;
        this.retryCount = retryCount;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        FileLogger.log("KRenderer", this.renderer.device.getDetails().getFriendlyName() + " play failed UpnpResponse " + (operation != null ? operation.getResponseDetails() : null) + " defaultMsg " + defaultMsg);
        if (retryCount > 0) {
            DlnaRenderer.play(this.renderer, this.retryCount - 1);
        }
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        FileLogger.log("KRenderer", renderer.device.getDetails().getFriendlyName() + " play success");
        renderer.pollTransportInfo();
    }
}
