/*
 * Links a rewarded state stream to the shared ad state fix and logs through RewardedLog.
 * SHOW_REQUESTED calls enable, PLAYING calls disableNotShown, and CLOSED, PLAYBACK_ERROR or
 * DESTROYED call disable. The override of disable also ends this subscription, so once disable has
 * run, this class stops reacting to later states. The activity tracker defaults to
 * Lifecycle.asActivityTracker().
 */
package com.lorrafen.ads.controller.rewarded

import com.lorrafen.ads.controller.rewarded.log.RewardedLog
import com.lorrafen.ads.controller.utils.AdStateFixImpl
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.activity.ActivityTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

abstract class RewardedStateFix(
    activityTracker: ActivityTracker = Lifecycle.asActivityTracker(),
    stateObservable: Observable<Int>
) : AdStateFixImpl(
    activityTracker = activityTracker,
    stateObservable = stateObservable,
    log = RewardedLog
) {

    private var autoDisposable: Disposable? = null

    init {
        // The handle is kept so that disable can cancel this subscription. States not listed in
        // the when, such as IDLE, EXPIRED, CLICKED and COMPLETED, are ignored here.
        autoDisposable = stateObservable.subscribe { state ->
            when (state) {
                RewardedState.SHOW_REQUESTED -> {
                    enable()
                }
                RewardedState.PLAYING -> {
                    disableNotShown()
                }
                RewardedState.CLOSED,
                RewardedState.PLAYBACK_ERROR,
                RewardedState.DESTROYED -> {
                    disable()
                }
            }
        }
    }

    /**
     * Clearing the field makes a repeated call skip the dispose and go straight to super.disable.
     */
    override fun disable() {
        autoDisposable?.dispose()
        autoDisposable = null
        super.disable()
    }
}
