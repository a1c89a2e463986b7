/*
 * Wraps an action so that running it calls onAction first, then sets the given flag and the shared
 * showFirstSheet flag to true.
 */
package app.galvorix

import androidx.compose.runtime.MutableState

internal class InvokeAndSetFlagAction(
    private val flagState: MutableState<Boolean>,
    private val onAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction()
        flagState.value = true
        showFirstSheet = true
    }
}
