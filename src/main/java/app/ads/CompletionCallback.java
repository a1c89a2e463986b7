package app.ads;

/**
 * Generic completion callback interface.
 */
public interface CompletionCallback {
    void onComplete();
    /**
     * onError takes no argument, so implementations get no failure details.
     */
    void onError();
}
