/*
 * Adapts a String callback into a LiveData Observer. Equality and hash follow the callback, so two
 * adapters wrapping the same callback count as the same observer.
 */
package app.onboarding

import androidx.lifecycle.Observer

class LiveDataObserver(private val callback: (String) -> Unit) : Observer<String> {
    override fun equals(other: Any?): Boolean {
        return (other is LiveDataObserver && callback == other.callback)
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }

    override fun onChanged(value: String) {
        callback(value)
    }
}
