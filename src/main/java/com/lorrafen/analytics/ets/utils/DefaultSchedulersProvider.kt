/*
 * Supplies RxJava's shared schedulers: io for sending batches, and computation for timer and
 * delayed background triggers. Each getter returns the library's own instance.
 */
package com.lorrafen.analytics.ets.utils

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

internal object DefaultSchedulersProvider : SchedulersProvider {

    override val sendBatchScheduler: Scheduler
        get() = Schedulers.io()

    override val timerTriggerScheduler: Scheduler
        get() = Schedulers.computation()

    override val delayBackgroundTriggerScheduler: Scheduler
        get() = Schedulers.computation()
}
