package app.ui.gopro

import androidx.compose.runtime.MutableState

/**
 * Hides a dialog by setting its visibility state to false.
 */
class HideDialogAction(private val visibleState: MutableState<Boolean>) : Function0<Unit> {
    /**
     * Writing false makes every composable that reads this state recompose without the dialog.
     */
    override fun invoke() {
        visibleState.value = false
    }
}
