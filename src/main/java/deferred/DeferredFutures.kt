package deferred

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred

/**
 * Utility for converting Kotlin coroutines [Deferred] to Guava's [ListenableFuture].
 */
object DeferredFutures {

    /**
     * Returns a [ListenableFuture] from this [Deferred].
     *
     * @return [ListenableFuture] that delegates to this computation.
     */
    fun Deferred<*>.asListenableFuture(): ListenableFuture<Any> {
        // The completer is attached through the deferred's completion handler. The returned string
        // only tags the future in its toString output.
        return CallbackToFutureAdapter.getFuture() { completer ->
            invokeOnCompletion(DeferredCompletionHandler(completer, this))
            "Deferred.asListenableFuture"
        }
    }
}
