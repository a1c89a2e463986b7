package deferred

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

/**
 * Completes [completer] with the outcome of [deferred] once the deferred finishes:
 * cancelled, failed with an exception, or with its completed value.
 */
class DeferredCompletionHandler(
    private val completer: CallbackToFutureAdapter.Completer<Any>,
    private val deferred: Deferred<*>
) :
    (Throwable?) -> Unit {
    /**
     * A null cause means normal completion, so getCompleted() cannot throw. Cancellation gives a
     * cancelled future, and any other error becomes the future's exception.
     */
    override fun invoke(e: Throwable?) {
        if (e != null) {
            if (e is CancellationException) completer.setCancelled()
            else completer.setException(e)
        } else completer.set(deferred.getCompleted())
    }
}
