/*
 * When invoked, clears the shared showSheet flag, so composables reading it recompose with false.
 */
package app.ui.gopro

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

class HideSheetAction(
    val showSheet: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showSheet.value = false
    }
}
