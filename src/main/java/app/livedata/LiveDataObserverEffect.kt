/*
 * Supplies the body of a Compose DisposableEffect that mirrors a LiveData into a MutableState.
 * Invoking it registers an ObserverAdapter tied to the owner's lifecycle. It returns an
 * ObserverDisposable that removes that same observer when the effect leaves.
 */
package app.livedata

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

internal class LiveDataObserverEffect(
    private val liveData: LiveData<Any>,
    private val owner: LifecycleOwner,
    private val state: MutableState<Any>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope):DisposableEffectResult {
        val observer = ObserverAdapter(state)
        liveData.observe(owner, observer)
        return ObserverDisposable(liveData, observer)
    }
}
