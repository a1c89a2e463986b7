/*
 * When Compose disposes the effect, this removes the one observer it was given from its LiveData.
 */
package app.livedata

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class ObserverDisposable(
    private val liveData: LiveData<Any>,
    private val observer: Observer<Any>
) : DisposableEffectResult {
    override fun dispose() {
        liveData.removeObserver(observer)
    }
}
