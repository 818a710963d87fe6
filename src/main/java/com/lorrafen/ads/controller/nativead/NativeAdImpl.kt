/*
 * Base class for native ads, built as a lock-guarded state machine over integer states. The states
 * are published through a BehaviorSubject that also drives impression and click logging.
 * Subclasses move between states only through attemptStateTransition, which rejects repeats and
 * out-of-order moves. Only destroy sets state 5 and completes the stream.
 */
package com.lorrafen.ads.controller.nativead

import android.view.ViewGroup

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.nativead.analytics.NativeAdLogger
import com.lorrafen.ads.controller.nativead.log.NativeAdLog

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class NativeAdImpl(
    final override val type: Int,
    final override val impressionData: ImpressionData,
    private val logger: NativeAdLogger,
    override val placement: String
) : NativeAdExt {

    private val tag = "[AD: ${impressionData.network}]"

    /**
     * Makes the check and the set in attemptStateTransition and destroy atomic, so two concurrent
     * calls cannot both pass the same transition check.
     */
    private val lock = ReentrantLock()

    @NativeAdState
    @Volatile
    protected var state: Int = 0
        set(value) {
            // Every assignment is logged and emitted after the field is updated, so subscribers
            // that read state see the new value.
            NativeAdLog.d("$tag State update: ${NativeAdState.toString(field)} -> ${NativeAdState.toString(value)}")
            field = value
            stateSubject.onNext(value)
        }

    /**
     * New subscribers immediately receive the current state, starting with the initial 0.
     */
    private val stateSubject = BehaviorSubject.createDefault(state)
    override val observable: Observable<Int>
        get() = stateSubject

    override val isShowing: Boolean
        get() = when (state) {
            // Destroyed ads (state 5) count as showing, so callers that filter on !isShowing never
            // destroy an ad twice.
            2,
            3,
            5 -> true
            else -> false
        }


    init {
        // Because this subscribes in init, the replayed initial state 0 arrives first and logs
        // nothing.
        stateSubject.subscribe { nativeAdState ->
            when (nativeAdState) {
                2 -> {
                    logger.logImpression(placement)
                }
                4 -> {
                    logger.logClicked(placement)
                }
            }
        }
    }

    override fun show(
        layoutResId: Int,
        container: ViewGroup
    ): Boolean {
        // The base implementation only requests the move to state 1, so it returns false from any
        // state other than 0.
        return attemptStateTransition(1)
    }

    override fun destroy() {
        lock.withLock {
            // A repeated destroy only warns, so the subject is completed once.
            if (state == 5) {
                NativeAdLog.w("$tag Already destroyed")
                return
            }
            state = 5
            stateSubject.onComplete()
        }
    }


    /**
     * Rules are checked from the top down. For example, from state 1 a request for 4 fails because
     * state < 2, while a request for 3 succeeds. States 3 and 5 accept no further transitions.
     */
    protected fun attemptStateTransition(newState: Int): Boolean {
        NativeAdLog.v("$tag Attempt State Transition: ${NativeAdState.toString(newState)}")
        val changed = lock.withLock {
            when {
                this.state == newState -> false
                // state 5 is reached only through destroy()
                newState == 5 -> {
                    NativeAdLog.e("$tag Call destroy method directly")
                    false
                }
                this.state == 3 -> false
                this.state == 5 -> false
                newState == 1 && this.state != 0 -> false
                newState == 2 && this.state != 1 -> false
                newState == 3 && this.state < 1 -> false
                newState == 4 && this.state < 2 -> false
                else -> {
                    this.state = newState
                    true
                }
            }
        }
        return changed
    }

}
