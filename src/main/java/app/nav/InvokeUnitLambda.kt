package app.nav

/**
 * AboutRouteContent stores this wrapper and rebuilds it only when action changes.
 */
class InvokeUnitLambda(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
