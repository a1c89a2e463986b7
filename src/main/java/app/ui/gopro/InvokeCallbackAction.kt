/*
 * Wraps a callback as a function object; each invoke calls onDismiss once.
 */
package app.ui.gopro

internal class InvokeCallbackAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
