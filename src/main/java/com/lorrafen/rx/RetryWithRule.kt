/*
 * Turns each upstream error into a timer whose delay comes from a table of seconds, or into the
 * error itself once the table runs out.
 */
package com.lorrafen.rx

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

open class RetryWithRule @JvmOverloads constructor(private val retryRule: IntArray = intArrayOf(3, 7, 15),
                         private val shouldRetryLast: Boolean = false) : Function<Flowable<Throwable>, Flowable<*>> {

    /**
     * This counter is never reset, so the table is used up across every error this instance sees.
     */
    private var retryCount = 0

    override fun apply(attempts: Flowable<Throwable>): Flowable<*> {
        return attempts.flatMap { throwable: Throwable ->
            val retrySeconds: Int

            when {
                // With the default table, errors one to three wait 3, 7 and 15 seconds; a fourth
                // fails unless shouldRetryLast repeats 15.
                retryCount < retryRule.size -> {
                    retrySeconds = retryRule[retryCount]
                    retryCount++
                }
                shouldRetryLast -> {
                    retrySeconds = retryRule.last()
                }
                else -> return@flatMap Flowable.error<Long>(throwable)
            }

            willScheduleRetry(retrySeconds)
            Flowable.timer(retrySeconds.toLong(), TimeUnit.SECONDS)
        }
    }

    open fun willScheduleRetry(seconds: Int) {

    }
}
