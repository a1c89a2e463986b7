package app.ui.gopro

/**
 * Calls the given callback.
 */
class NavigateCallback(private val callback: Function0<Unit>) : Function0<Unit> {
    /**
     * Forwards with no arguments; any exception from the callback reaches the caller.
     */
    override fun invoke() {
        callback.invoke()
    }
}
