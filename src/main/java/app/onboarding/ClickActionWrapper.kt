/*
 * Function object that forwards every invocation unchanged to the wrapped action.
 */
package app.onboarding

class ClickActionWrapper(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
