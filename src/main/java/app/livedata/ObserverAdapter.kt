/*
 * Copies each value the observed LiveData delivers into the Compose state.
 */
package app.livedata

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer

internal class ObserverAdapter(private val state: MutableState<Any>) : Observer<Any> {
    override fun onChanged(value: Any) {
        state.value = value
    }
}
