/*
 * Subclasses supply settings and config, and build a loader or streamer from a request context,
 * parameters and callback.
 */
package app.ads;

public abstract class ProviderFactory {
    public abstract AdSettings getSettings();

    public abstract AdConfig getConfig();
    public abstract AdLoader createLoader(RequestContext context, RequestParams params, LoaderCallback callback);
    public abstract AdStreamer createStreamer(RequestContext context, RequestParams params, StreamerCallback callback);
}
