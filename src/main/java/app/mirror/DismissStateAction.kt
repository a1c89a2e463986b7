/*
 * Click handler that hides a Boolean visibility state by setting it to false.
 */
package app.mirror

import androidx.compose.runtime.MutableState

class DismissStateAction(private val visibleState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        visibleState.value = false
    }
}
