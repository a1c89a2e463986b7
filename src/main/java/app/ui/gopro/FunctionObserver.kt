/*
 * Wraps a Kotlin function as a LiveData Observer and passes each value on to it. Equality and hash
 * are based on the wrapped function, so two wrappers around the same function count as the same
 * observer.
 */
package app.ui.gopro

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * An Observer that forwards every change to the wrapped function.
 */
class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun onChanged(t: T) {
        this.function.invoke(t)
    }
}
