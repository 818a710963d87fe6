package com.lorrafen.ads.controller.banner.controller.strategy

import com.lorrafen.ads.controller.banner.utils.TimeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class TimeStrategyFilter constructor(
    name: String,
    upperBound: Long? = null,
    lowerBound: Long? = null,
    val valueProvider: TimeProvider,
    val timeUnit: TimeUnit = TimeUnit.SECONDS,
    /** Each emission is a reset of the time (a new session), which is then sampled again. */
    val resets: Observable<Unit> = Observable.empty()
) : StrategyFilter<Long>(name, upperBound, lowerBound) {

    override fun subscribeActual(observer: Observer<in ShowStrategyResult>) {
        /* Hand this filter to the observer as its disposable */
        observer.onSubscribe(this)
        // Time is sampled here and again on each reset. Other results come only from the timers
        // below.
        resets.startWith(Unit).subscribeBy {
            val time = valueProvider.currentTime

            /* Notify about current state */
            observer.onNext(filter(time))
            // Both timers can run: one re-emits when the range opens, the other when it closes.
            if (lowerBound != null && time < lowerBound) {
                /* Start timer to receive callback when low bound counter ends */
                scheduleExpiration(lowerBound - time, observer)
            }
            if (upperBound != null && time < upperBound) {
                /* Start timer to receive callback when upper bound counter ends */
                scheduleExpiration(upperBound - time, observer)
            }
        }.also { disposable.addAll(it) }
    }

    private fun scheduleExpiration(expireTime: Long, observer: Observer<in ShowStrategyResult>) {
        // One extra unit keeps the re-check past the bound even though time is truncated. With a
        // lower bound of 30 at time 10, the timer fires after 21 s.
        Completable
            .timer(expireTime + 1, timeUnit)
            .subscribeBy {
                observer.onNext(filter(valueProvider.currentTime))
            }
            .also { disposable.addAll(it) }
    }

}
