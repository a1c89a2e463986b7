package app.miderix

/**
 * Singleton callback that does nothing, for places where an action is required.
 */
internal object NoOpAction : () -> Unit {
	override fun invoke() {
		// No-op action
	}
}
