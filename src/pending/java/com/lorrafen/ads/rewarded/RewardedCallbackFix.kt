package com.lorrafen.ads.rewarded

import android.util.Pair
import com.lorrafen.ads.AdLog
import com.lorrafen.ads.AdNetworkUtils
import com.lorrafen.ads.LogTag
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Watch to [AdNetworkUtils.getAdLifecycleTracker] and check state of all [Rewarded] instances
 * that are requested for show or showing.
 *
 * Also listen for "application is resumed" state and check if some
 * of [Rewarded] is marked as "requested for show, but not displayed".
 */

private const val CALLBACK_DELAY_SEC = 2L
/**
 * Value 3 is the argument to getClientActivityTracker; CALLBACK_DELAY_SEC above is the debounce
 * window used in enableCallbackFix.
 */
private const val NOT_SHOWN_DELAY_SEC = 3

abstract class RewardedCallbackFix<R : Rewarded>(
    private val rewardedCallback: Observable<Int>
) {

    private var callbackDisposable: Disposable? = null
    private var notShownDisposable: Disposable? = null
    private var rewardedCallbackDisposable: Disposable? = null

    /**
     * Enable rewarded callback fix.
     *
     * Note: subscribe to source observable to be able track it.
     * @param elements list of ads to check for current [RewardedState]
     */
    fun enable(elements: Observable<R>) {
        AdLog.d(LogTag.REWARDED, "Enable callback fix")
        enableNotShownListener(elements)
        enableCallbackFix(elements)
        // Value 2 from rewardedCallback stops only the not-shown check. Value 5 runs disable(),
        // which also disposes this subscription.
        rewardedCallbackDisposable = rewardedCallback.doOnNext {
            when (it) {
                2 -> disableNotShown()
                5 -> disable()
            }
        }.subscribe()
    }

    private fun disableNotShown() {
        notShownDisposable?.dispose()
        notShownDisposable = null
    }

    /**
     * Disable rewarded callback fix. And disable all subscriptions.
     */
    fun disable() {
        AdLog.d(LogTag.REWARDED, "Disable callback fix")
        disableNotShown()
        callbackDisposable?.dispose()
        callbackDisposable = null
        rewardedCallbackDisposable?.dispose()
        rewardedCallbackDisposable = null
    }

    private fun enableNotShownListener(elements: Observable<R>) {
        // take(1) means the not-shown check runs once per enable(). Every element still marked
        // show-requested at that moment is reported with state 100 (logged as "NOT SHOWN").
        notShownDisposable = AdNetworkUtils.getClientActivityTracker(NOT_SHOWN_DELAY_SEC)
            .take(1)
            .flatMap {
                return@flatMap elements
            }
            .filter {
                it.isShowRequested()
            }
            .doOnNext {
                logAndReportFixState(it, 100)
            }
            .subscribe()
    }

    private fun enableCallbackFix(elements: Observable<R>) {
        callbackDisposable = AdNetworkUtils.getAdLifecycleTracker()
            .switchMap {
                // switchMap drops a pending delayed state when a newer lifecycle state arrives, so
                // only a state not followed by another within CALLBACK_DELAY_SEC (2 s) is checked.
                return@switchMap Observable.just(it).delay(CALLBACK_DELAY_SEC, TimeUnit.SECONDS)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .concatMap { state ->
                return@concatMap elements.map { element ->
                    return@map Pair(element, state)
                }
            }
            .filter { pair ->
                return@filter when (pair.second) {
                    // State 101 keeps ads still marked show-requested, and 102 keeps ads still
                    // showing. Any other state is dropped, so only 101 and 102 reach
                    // fixRewardedState from here.
                    101 -> {
                        pair.first.isShowRequested() //hasn't been shown and was requested
                    }
                    102 -> {
                        pair.first.isShowing()  //was shown
                    }
                    else -> {
                        false
                    }
                }
            }
            .doOnNext {
                logAndReportFixState(it.first, it.second)
            }
            .subscribe()
    }

    /**
     * The label only affects the log line; state is passed unchanged to fixRewardedState,
     * including values logged as "NotImplemented".
     */
    private fun logAndReportFixState(rewarded: R, @RewardedState state: Int) {
        val message = when (state) {
            100 -> {
                "NOT SHOWN"
            }
            101 -> {
                "SHOWN"
            }
            102 -> {
                "CLOSED"
            }
            else -> {
                "NotImplemented"
            }
        }
        AdLog.i(LogTag.REWARDED, "Fix state: $message")
        fixRewardedState(rewarded, state)
    }

    /**
     * Method to be called when some problems of [Rewarded] detected.
     * Each subclass should provide its implementation and define,
     * how to fix the rewarded state.
     *
     * @param rewarded  [Rewarded] to be fixed.
     * @param state     state to be fixed.
     */
    abstract fun fixRewardedState(
        rewarded: R,
        @RewardedState state: Int
    )
}
