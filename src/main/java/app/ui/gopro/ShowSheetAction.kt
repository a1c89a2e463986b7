/*
 * Sets the shared Boolean state to true, the counterpart of DismissSheetAction.
 */
package app.ui.gopro

import androidx.compose.runtime.MutableState

internal class ShowSheetAction(
    private val sheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        sheetVisible.value = true
    }
}
