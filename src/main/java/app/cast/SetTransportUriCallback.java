/*
 * Callback for the UPnP SetAVTransportURI action that retries on failure and starts playback when
 * one was requested. A failure logs the device name and the null-guarded response details. While
 * retryCount is positive it calls renderer.setTransportUri again with one fewer and the same
 * appUri; at zero it only logs.
 */
package app.cast;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;

import app.mirror2.FileLogger;

public final class SetTransportUriCallback extends SetAVTransportURI {
    public final DlnaRenderer renderer;
    public final int retryCount;
    public final String appUri;

    public SetTransportUriCallback(DlnaRenderer renderer, RemoteService service, String currentUri, String currentUriMetaData, int retryCount, String appUri) {
        super(service, currentUri, currentUriMetaData);
        this.renderer = renderer;
        this.retryCount = retryCount;
        this.appUri = appUri;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        FileLogger.log("KRenderer", renderer.device.getDetails().getFriendlyName() + " SetAVTransportURI failed UpnpResponse " + (operation != null ? operation.getResponseDetails() : null) + " defaultMsg " + defaultMsg);
        if (retryCount > 0) {
            renderer.setTransportUri(retryCount - 1, appUri);
        }
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        FileLogger.log("KRenderer", renderer.device.getDetails().getFriendlyName() + " SetAVTransportURI success");
        // Play starts with 20 retries only when playRequested is set. Clearing the flag afterwards
        // keeps a later URI success from starting play again without a new request.
        if (this.renderer.playRequested) {
            DlnaRenderer.play(this.renderer, 20);
            this.renderer.playRequested = false;
        }
    }
}
