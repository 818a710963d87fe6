/*
 * Schedulers for batch sending, timer triggers and delayed background triggers.
 */
package com.lorrafen.analytics.ets.utils

import io.reactivex.Scheduler

internal interface SchedulersProvider {

    val sendBatchScheduler: Scheduler

    val timerTriggerScheduler: Scheduler

    val delayBackgroundTriggerScheduler: Scheduler
}
