package app.ui.gopro

import androidx.compose.runtime.MutableState

/**
 * Shows a dialog by setting its visibility state to true.
 */
class ShowDialogAction(private val visibleState: MutableState<Boolean>) : Function0<Unit> {
    /**
     * Writing true makes every composable that reads this state recompose with the dialog shown.
     */
    override fun invoke() {
        visibleState.value = true
    }
}
