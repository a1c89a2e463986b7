/*
 * A no-argument callable that sets the given Boolean state, named for sheet visibility, to false.
 */
package app.ui.gopro

import androidx.compose.runtime.MutableState

internal class DismissSheetAction(
    private val sheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        sheetVisible.value = false
    }
}
