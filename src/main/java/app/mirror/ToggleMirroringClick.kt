/*
 * Click handler that picks the callback to run from the current label id.
 */
package app.mirror

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import com.dornetor.mirrormeister.R

class ToggleMirroringClick(
    private val onStop: () -> Unit,
    private val onStart: () -> Unit,
    private val labelState: IntState,
    private val visibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A label holding the stop string runs only onStop; any other id sets visibleState to
        // false before calling onStart.
        if (labelState.intValue == R.string.stop_mirroring_button) {
            onStop()
        } else {
            visibleState.value = false
            onStart()
        }
    }
}
