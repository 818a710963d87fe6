/*
 * Lets concurrent callers share one in-flight request: a caller that finds no open deferred
 * launches block in the config scope, and every caller awaits the same CompletableDeferred. A
 * mutex guards the deferred and the active job, and the launched job takes that mutex again to
 * complete the deferred. With forcePreviousRequestCancel, a running job is cancelled and a new one
 * completes the still-open deferred, so earlier waiters get the new result.
 */
package app.config

import app.config2.ConfigModule
import configscope.ConfigScope
import java.util.concurrent.CancellationException
import java.util.logging.Level
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class MultiRequestManager<T>(
    private val tag: String
) {

    private val mutex = Mutex()
    private var deferredResult: CompletableDeferred<T>? = null

    /**
     * Job of the latest launch; it stays set after finishing and is only replaced by the next
     * launch.
     */
    private var activeJob: Job? = null

    /**
     * Cancels the running job and fails the current deferred with CancellationException, which
     * releases every waiter; on an already completed deferred, completeExceptionally has no
     * effect.
     */
    suspend fun cancelRequest() {
        mutex.withLock {
            activeJob?.let {
                if (ConfigModule.CONFIG.enabled) ConfigModule.CONFIG.logger.log(
                    Level.CONFIG,
                    "$tag cancel"
                )
                it.cancel()
            }
            deferredResult?.completeExceptionally(
                CancellationException()
            )
        }
    }

    suspend fun startRequest(
        forcePreviousRequestCancel: Boolean,
        block: suspend () -> T
    ): T {
        val awaited = mutex.withLock {
            val curDeferredResult = deferredResult

            var shouldStartRequest = true
            // Three cases: an open deferred without force makes the caller only wait on it; no
            // deferred or a completed one gets a fresh deferred and a launch; an open deferred
            // with force cancels the job and launches again into the same deferred.
            if (curDeferredResult != null && !curDeferredResult.isCompleted && !forcePreviousRequestCancel) {
                if (ConfigModule.CONFIG.enabled) ConfigModule.CONFIG.logger.log(
                    Level.CONFIG,
                    "$tag already loading. Ignore and wait for result"
                )
                //already loading. don't start new request
                shouldStartRequest = false

            } else if (curDeferredResult == null || curDeferredResult.isCompleted) {
                if (ConfigModule.CONFIG.enabled) ConfigModule.CONFIG.logger.log(
                    Level.CONFIG,
                    "$tag start new config request"
                )
                //create new request
                deferredResult = CompletableDeferred()
            } else {
                if (ConfigModule.CONFIG.enabled) ConfigModule.CONFIG.logger.log(
                    Level.CONFIG,
                    "$tag already loading. Cancel previous request"
                )

                // Joining while the mutex is held works because a cancelled job returns from its
                // catch without taking the mutex.
                activeJob?.cancelAndJoin()
            }

            if (shouldStartRequest) {
                activeJob = ConfigScope.scope.launch {
                    try {
                        val result = block.invoke()
                        mutex.withLock {
                            deferredResult?.complete(result)
                        }
                    } catch (t: Exception) {
                        if (ConfigModule.CONFIG.enabled) ConfigModule.CONFIG.logger.log(
                            Level.CONFIG,
                            "$tag failed: ${t.message}"
                        )

                        // Cancellation of this job leaves the result open for a forced restart;
                        // cancelRequest completes it itself.
                        if (t is CancellationException && !isActive) return@launch

                        // Any other failure, including a cancellation while this job is still
                        // active, is passed on to all waiters.
                        mutex.withLock {
                            deferredResult?.completeExceptionally(t)
                        }
                    }
                }
            }
            deferredResult
        }

        // Awaited outside the lock, so other callers and the launched job can take the mutex
        // meanwhile; a failed or cancelled request throws its exception here.
        return awaited?.await() ?: throw CancellationException()
    }
}
