// The base continuation classes are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Continuation that runs [block] with [receiver] on its first resumption and
 * returns the resumed result on its second.
 */
class CreateCoroutineContinuation<in T>(
    private val receiver: Any?,
    completion: Continuation<T>,
    private val block: (Any?, Continuation<T>) -> Any?,
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
    private var label = 0

    /**
     * State 0 runs block, and state 1 returns the value resumed after block suspended. Any
     * resumption in state 2 throws.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                // label advances before block runs, so a resumption from inside block reaches
                // branch 1. A failed start result is rethrown.
                label = 1; result.getOrThrow(); block(receiver, this)
            } // starting execution
            1 -> {
                label = 2; result.getOrThrow() // commencing execution after suspension
            }
            else -> error("This coroutine had already completed")
        }
}
