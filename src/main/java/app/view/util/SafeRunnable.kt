package app.view.util

import androidx.annotation.CallSuper

/**
 * Runnable that runs [runBody] and hands any failure to [onError].
 *
 * Failures thrown by [onError] itself are swallowed.
 */
internal interface SafeRunnable : Runnable {
    @CallSuper
    override fun run() = runCatching { runBody() }.onFailure { runCatching { onError(it) } }.getOrElse { }

    fun runBody()

    fun onError(e: Throwable) = Unit
}
