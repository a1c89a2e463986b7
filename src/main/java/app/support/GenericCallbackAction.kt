/*
 * Wraps a no-argument callback as a function object that forwards each call.
 */
package app.support

class GenericCallbackAction(private val onCallback: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCallback()
    }
}
