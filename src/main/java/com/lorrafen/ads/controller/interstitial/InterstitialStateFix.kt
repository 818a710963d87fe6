/*
 * Drives the inherited enable and disable steps from interstitial state changes, subscribing as
 * soon as an instance is built. A show request calls enable, playback calls disableNotShown, and a
 * playback error, close or destroy calls disable. Other states are ignored.
 */
package com.lorrafen.ads.controller.interstitial

import com.lorrafen.ads.controller.interstitial.log.InterstitialLog
import com.lorrafen.ads.controller.utils.AdStateFixImpl
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.activity.ActivityTracker

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Uses activity and state changes to understand in what state interstitial is.
 * Used for internal purposes only.
 */
abstract class InterstitialStateFix(
    activityTracker: ActivityTracker = Lifecycle.asActivityTracker(),
    stateObservable: Observable<Int>
) : AdStateFixImpl(
    activityTracker,
    stateObservable = stateObservable,
    log = InterstitialLog
) {

    private var autoDisposable: Disposable? = stateObservable
        .subscribe { state ->
            when (state) {
                InterstitialState.SHOW_REQUESTED -> enable()
                InterstitialState.PLAYING -> disableNotShown()
                InterstitialState.PLAYBACK_ERROR, InterstitialState.CLOSED, InterstitialState.DESTROYED -> disable()
            }
        }

    override fun disable() {
        // Ends the state subscription first, so after the first disable no later state change
        // reaches enable or disable from here.
        autoDisposable?.dispose()
        autoDisposable = null

        super.disable()
    }

}
