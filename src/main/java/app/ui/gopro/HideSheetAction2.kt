/*
 * Has the same effect as DismissSheetAction: invoking it sets the shared Boolean state to false.
 */
package app.ui.gopro

import androidx.compose.runtime.MutableState

internal class HideSheetAction2(
    private val sheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        sheetVisible.value = false
    }
}
