/*
 * Supplies one shared Scheduler backed by a single-thread executor, so scheduled tasks run one at
 * a time.
 */
package com.lorrafen.consent2.unity

import concurrency.Executors
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

object UnitySchedulers {
    @JvmField
    val singleScheduler: Scheduler = Schedulers.from(Executors.singleThreadExecutor)

    fun single(): Scheduler = singleScheduler
}
