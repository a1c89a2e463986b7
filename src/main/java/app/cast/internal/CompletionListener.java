/*
 * Single-method callback that is invoked with no arguments once some work finishes.
 */
package app.cast.internal;

public interface CompletionListener {

    void onComplete();
}
