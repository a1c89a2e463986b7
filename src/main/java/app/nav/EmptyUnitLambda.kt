/*
 * A no-op () -> Unit. MainNavRouteContent hands its shared instance to HomeScreen.
 */
package app.nav

class EmptyUnitLambda : () -> Unit {
    companion object {
        @JvmField
        val instance = EmptyUnitLambda()
    }
    override fun invoke() = Unit
}
