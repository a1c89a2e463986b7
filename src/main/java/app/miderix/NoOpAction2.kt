package app.miderix

/**
 * `() -> Unit` that does nothing.
 */
object NoOpAction2 : () -> Unit { override fun invoke() { /* no-op */ } }
