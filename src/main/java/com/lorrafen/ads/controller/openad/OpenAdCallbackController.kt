package com.lorrafen.ads.controller.openad

import com.lorrafen.ads.controller.openad.log.OpenAdLog
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Callback controller of open ad events.
 */
class OpenAdCallbackController {

    /**
     * Starts at IDLE, so new subscribers immediately get the current state.
     */
    private val subject = BehaviorSubject.createDefault(OpenAdCallback.IDLE)

    /**
     * Placed after subject so the getter finds it initialized; logs every state, including the
     * initial IDLE.
     */
    init {
        observable.subscribe {
            OpenAdLog.i("$TAG ${OpenAdCallback.toString(it)}")
        }
    }

    /**
     * Asynchronous stream of open ad events.
     *
     * @see [OpenAdCallback] for details of possible event values.
     */
    val observable: Observable<Int> get() = subject

    /**
     * Sends update of open ad state to all subscribers.
     *
     * @param newState new raw state of open ad
     */
    fun setState(newState: Int) {
        // Raw ad states are mapped to OpenAdCallback values
        when (newState) {
            0 -> {
                // Repeated raw 0 never re-emits CACHED.
                if (subject.value != OpenAdCallback.CACHED) {
                    subject.onNext(OpenAdCallback.CACHED)
                }
            }
            // Unlisted raw values, e.g. 1 or 2, are ignored.
            4,
            6 -> subject.onNext(OpenAdCallback.CLOSED)
            3 -> subject.onNext(OpenAdCallback.SHOWN)
            5 -> subject.onNext(OpenAdCallback.CLICKED)
            7 -> subject.onNext(OpenAdCallback.IDLE)
        }
    }
}

private const val TAG: String = "[Callback]"
