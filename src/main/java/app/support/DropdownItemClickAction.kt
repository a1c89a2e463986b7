/*
 * Dropdown-entry click handler: passes its stored value to the selection callback, then closes the
 * menu through the shared expanded state.
 */
package app.support

import androidx.compose.runtime.MutableState

class DropdownItemClickAction(
    private val onSelect: (String) -> Unit,
    private val itemValue: String,
    private val expandedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onSelect(itemValue)
        expandedState.value = false
    }
}
