package app.miderix

/**
 * `() -> Unit` wrapper that invokes the given callback.
 */
class CallbackAction(private val callback: () -> Unit) : () -> Unit {
    /**
     * Forwards every call to callback and keeps no state of its own.
     */
    override fun invoke() { callback() }
}
