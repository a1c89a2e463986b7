/*
 * Logs the end of the remote display and passes the stored router to MediaRouterClient's static
 * handler; the int argument is ignored.
 */
package app.cast.internal;

public final class RemoteDisplayCallback extends DisplayCallbackBase {
    public final MediaRouterClient router;

    public RemoteDisplayCallback(MediaRouterClient mediaRouterClient) {
        this.router = mediaRouterClient;
    }

    @Override
    public final void onDisplayEnded(int i) {
        MediaRouterClient.logger.debug("onRemoteDisplayEnded");
        MediaRouterClient.handleRemoteDisplayEnded(this.router);
    }
}
