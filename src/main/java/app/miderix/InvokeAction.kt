/*
 * Wraps a plain lambda in a named function class; invoking it calls that lambda.
 */
package app.miderix

internal class InvokeAction(
	private val action: () -> Unit,
) : () -> Unit {
	override fun invoke() {
		action()
	}
}
