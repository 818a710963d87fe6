/*
 * Turns activity resume events from the tracker into ad state events for the subclass's fixState.
 * enable starts two subscriptions. The first sends NOT_SHOWN at most once, when a client activity
 * is resumed after the not-shown delay. The second keeps mapping resumed activities to SHOWN or
 * CLOSED and sends each change only after it has held for the callback delay. disable disposes
 * both subscriptions, and subclasses can stop the first one alone.
 */
package com.lorrafen.ads.controller.utils

import android.app.Activity
import com.lorrafen.ads.isAdActivity
import com.lorrafen.ads.isClientActivity
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.log.BaseLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class AdStateFixImpl(
    private val activityTracker: ActivityTracker,
    private val notShownDelaySec: Long = 3L,
    private val callbackDelaySec: Long = 2L,
    protected val stateObservable: Observable<Int>,
    protected val log: BaseLog
) : AdStateFix {

    private var lifecycleDisposable: Disposable? = null
    private var notShownDisposable: Disposable? = null

    override fun enable() {
        log.v("Enable state fix")
        enableNotShownListener()
        enableLifecycleListener()
    }

    private fun enableNotShownListener() {
        notShownDisposable =
            activityTracker.asObservable()
                .filter { (activityState, _) -> activityState == ActivityState.RESUMED }
                .map { (_, activity) -> activity }
                .mergeWith(Observable.create<Activity> {
                    // Emits the activity already in front when subscription starts, so a client
                    // activity resumed before that moment still counts.
                    activityTracker.resumedActivity?.let { activity -> it.onNext(activity) }
                    it.onComplete()
                })
                .filter { activity -> activity.isClientActivity() }
                .filter { activity -> activityTracker.resumedActivity == activity }
                .delaySubscription(notShownDelaySec, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe {
                    fixState(AdStateFixEvent.NOT_SHOWN)
                }
    }


    private fun enableLifecycleListener() {
        lifecycleDisposable =
            activityTracker.asObservable()
                .filter { (activityState, _) -> activityState == ActivityState.RESUMED }
                .map { (_, activity) -> activity }
                .filter { activity -> activityTracker.resumedActivity == activity }
                .map {
                    // A resumed ad activity means SHOWN, and any other resumed activity means
                    // CLOSED.
                    if (it.isAdActivity()) {
                        AdStateFixEvent.SHOWN
                    } else {
                        AdStateFixEvent.CLOSED
                    }
                }
                .distinctUntilChanged()
                .switchMap { event -> // Cancel incomplete change
                    Observable.just(event).delay(callbackDelaySec, TimeUnit.SECONDS)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    fixState(event)
                }
    }

    protected abstract fun fixState(event: Int)

    /**
     * Stops only the NOT_SHOWN watch and leaves the lifecycle subscription running.
     */
    protected fun disableNotShown() {
        notShownDisposable?.dispose()
        notShownDisposable = null
    }

    override fun disable() {
        log.v("Disable state fix")
        disableNotShown()
        lifecycleDisposable?.dispose()
        lifecycleDisposable = null
    }
}
