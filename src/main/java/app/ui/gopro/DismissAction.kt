/*
 * Wraps a callback as a Function0 that forwards each invoke to onDismiss.
 */
package app.ui.gopro

import kotlin.jvm.functions.Function0

class DismissAction(
    val onDismiss: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        onDismiss.invoke()
    }
}
