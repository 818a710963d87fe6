/*
 * Merges the states of two rewarded sources, the ad and the lanviTec one, into one public
 * RewardedCallback stream. Each setter records its source's state and passes it to processState
 * only while the other source is IDLE or DESTROYED, so a busy source keeps the other from changing
 * the callback. The BehaviorSubject starts at IDLE and replays its latest value to new
 * subscribers.
 */
package com.lorrafen.ads.controller.rewarded

import com.lorrafen.ads.controller.rewarded.log.RewardedLog
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RewardedCallbackController {
    /**
     * With IDLE as the default, a subscriber that arrives before any setter call sees "nothing
     * cached".
     */
    private val subject = BehaviorSubject.createDefault(RewardedCallback.IDLE)
    /**
     * Both sources start as DESTROYED, so the first setter call on either one passes the other's
     * guard.
     */
    private var adState: Int = RewardedState.DESTROYED
    private var lanviTecState: Int = RewardedState.DESTROYED

    val observable: Observable<Int>
        get() = subject

    init {
        observable.subscribe {
            RewardedLog.i("$TAG ${RewardedCallback.toString(it)}")
        }
    }

    fun setLanviTecState(@RewardedState state: Int) {
        lanviTecState = state
        if (adState == RewardedState.IDLE || adState == RewardedState.DESTROYED) {
            processState(state)
        }
    }

    fun setAdState(@RewardedState state: Int) {
        adState = state
        if (lanviTecState == RewardedState.IDLE || lanviTecState == RewardedState.DESTROYED) {
            processState(state)
        }
    }

    /**
     * Maps a [RewardedState] to the matching [RewardedCallback]. Called only while
     * the other provider (ad or promo) is [RewardedState.IDLE] or [RewardedState.DESTROYED].
     */
    private fun processState(@RewardedState state: Int) {
        when (state) {
            RewardedState.IDLE -> {
                // Skips a repeated CACHED, for example when the second source turns IDLE after the
                // first has already made the callback CACHED.
                val previousState = subject.value
                if (previousState != RewardedCallback.CACHED) {
                    subject.onNext(RewardedCallback.CACHED)
                }
            }
            RewardedState.DESTROYED -> {
                // Example: adState is DESTROYED and lanviTecState is IDLE, so the other source is
                // still ready and CACHED is sent. Only when neither source is IDLE does the
                // callback fall back to IDLE.
                if (adState == RewardedState.IDLE || lanviTecState == RewardedState.IDLE) {
                    subject.onNext(RewardedCallback.CACHED)
                } else {
                    subject.onNext(RewardedCallback.IDLE)
                }
            }
            RewardedState.CLICKED -> subject.onNext(RewardedCallback.CLICKED)
            RewardedState.CLOSED,
            RewardedState.PLAYBACK_ERROR -> subject.onNext(RewardedCallback.CLOSED)
            RewardedState.COMPLETED -> subject.onNext(RewardedCallback.COMPLETED)
            // EXPIRED and SHOW_REQUESTED match no branch, so they emit nothing.
            RewardedState.PLAYING -> subject.onNext(RewardedCallback.SHOWN)
        }
    }
}
