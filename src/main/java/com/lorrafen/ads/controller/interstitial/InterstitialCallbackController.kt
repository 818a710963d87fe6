/*
 * Translates internal interstitial states into the public callback values and publishes them on a
 * BehaviorSubject that starts at IDLE, so a new subscriber gets the latest callback at once. Every
 * emitted value is logged by name.
 */
package com.lorrafen.ads.controller.interstitial

import com.lorrafen.ads.controller.interstitial.log.InterstitialLog

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

private const val TAG = "[Callback]"

class InterstitialCallbackController {

    private val subject = BehaviorSubject.createDefault<Int>(InterstitialCallback.IDLE)
    val observable: Observable<Int>
        get() = subject

    /**
     * This block must stay below the subject's declaration, because the getter returns subject,
     * which would still be null here otherwise.
     */
    init {
        observable.subscribe(Consumer {
            InterstitialLog.i("$TAG ${InterstitialCallback.toString(it)}")
        })
    }

    fun setState(@InterstitialState state: Int) {
        when (state) {
            InterstitialState.IDLE -> {
                // Avoids repeating CACHED when the state returns to IDLE while already cached.
                if (subject.value != InterstitialCallback.CACHED) {
                    subject.onNext(InterstitialCallback.CACHED)
                }
            }
            InterstitialState.EXPIRED -> {
                // Do nothing
            }
            InterstitialState.SHOW_REQUESTED -> {
                // Do nothing
            }
            InterstitialState.PLAYING -> {
                subject.onNext(InterstitialCallback.SHOWN)
            }
            InterstitialState.PLAYBACK_ERROR -> {
                // A failed playback is reported the same way as a normal close.
                subject.onNext(InterstitialCallback.CLOSED)
            }
            InterstitialState.CLICKED -> {
                subject.onNext(InterstitialCallback.CLICKED)
            }
            InterstitialState.CLOSED -> {
                subject.onNext(InterstitialCallback.CLOSED)
            }
            InterstitialState.DESTROYED -> {
                subject.onNext(InterstitialCallback.IDLE)
            }
        }
    }
}
