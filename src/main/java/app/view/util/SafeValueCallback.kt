/*
 * Runs process on each value, routes any failure to onError, and swallows any failure thrown by
 * onError.
 */
package app.view.util

import androidx.annotation.CallSuper

internal interface SafeValueCallback<I> : ValueCallback<I> {
    @CallSuper
    override fun execute(value: I) = runCatching {
        process(value)
    }.onFailure { runCatching { onError(it) } }.let { Unit }

    fun process(value: I)

    fun onError(e: Throwable) = Unit
}
