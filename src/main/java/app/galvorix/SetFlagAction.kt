/*
 * Action that sets the given flag and the shared showFirstSheet flag to true, with no wrapped
 * callback.
 */
package app.galvorix

import androidx.compose.runtime.MutableState

internal class SetFlagAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = true
        showFirstSheet = true
    }
}
