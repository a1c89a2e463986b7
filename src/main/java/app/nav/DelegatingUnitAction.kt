package app.nav

/**
 * RefreshButton stores this wrapper and replaces it whenever the wrapped action changes.
 */
class DelegatingUnitAction(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
