/*
 * Wraps a callback as a function object; each invoke calls callback once.
 */
package app.ui.gopro

internal class InvokeCallbackRunnable(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
