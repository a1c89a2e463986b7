/*
 * A no-op action. Callers can reuse the shared instance instead of building new ones.
 */
package app.nav

class EmptyUnitAction : () -> Unit {
    companion object {
        @JvmField
        val instance = EmptyUnitAction()
    }
    override fun invoke() = Unit
}
