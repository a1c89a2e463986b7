// The base continuation classes are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation with an explicit [CoroutineContext] that runs [block] with [receiver]
 * on its first resumption and returns the resumed result on its second.
 */
class CreateCoroutineContextContinuation<in T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    private val block: (Any?, Continuation<T>) -> Any?,
    private val receiver: Any?,
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    private var label = 0

    /**
     * Label 0 runs block, and label 1 returns the resumed value after a suspension. Label 2 means
     * the coroutine completed, so it throws.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                // Advancing label before calling block sends a resumption made during block to
                // branch 1. A failed initial result is rethrown instead.
                label = 1; result.getOrThrow(); block(receiver, this)
            } // starting execution
            1 -> {
                label = 2; result.getOrThrow() // commencing execution after suspension
            }
            else -> error("This coroutine had already completed")
        }
}
