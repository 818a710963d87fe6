/*
 * Base banner that keeps one Int state (IDLE, SHOWING, CLICKED or DESTROYED), guards changes with
 * a lock and publishes each change through a BehaviorSubject. Subclasses supply the view and
 * request changes through attemptStateTransition. Only destroy can reach DESTROYED, and it also
 * completes the stream.
 */
package com.lorrafen.ads.controller.banner

import android.view.View

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.banner.BannerState.Companion.CLICKED
import com.lorrafen.ads.controller.banner.BannerState.Companion.DESTROYED
import com.lorrafen.ads.controller.banner.BannerState.Companion.IDLE
import com.lorrafen.ads.controller.banner.BannerState.Companion.SHOWING
import com.lorrafen.ads.controller.banner.analytics.BannerLogger
import com.lorrafen.ads.controller.banner.log.BannerLog

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

abstract class BannerImpl(
    final override val impressionData: ImpressionData,
    private val logger: BannerLogger
) : Banner {

    private val tag = "[AD: ${impressionData.network}]"

    @BannerState
    @Volatile
    private var state: Int = IDLE

    private val stateSubject = BehaviorSubject.createDefault(state)
    override val observable: Observable<Int> = stateSubject

    private val lock = ReentrantLock()

    init {
        // A BehaviorSubject replays its current value on subscribe, so this first receives IDLE.
        // After that, each SHOWING emission logs an impression and each CLICKED emission logs a
        // click.
        stateSubject.subscribe { state ->
            when (state) {
                SHOWING -> {
                    logger.logImpression()
                }
                CLICKED -> {
                    logger.logClicked()
                }
            }
        }
    }

    override val isShowing: Boolean
        get() = state == SHOWING || state == CLICKED

    protected abstract val view: View?

    private fun setState(@BannerState value: Int) {
        BannerLog.i("$tag State update: " +
                    BannerState.toString(state) + "->" +
                    BannerState.toString(value)
        )
        // The field is written before emitting, so subscribers that read isShowing see the new
        // state. Both callers hold the lock at this point.
        state = value
        stateSubject.onNext(value)
    }

    protected fun attemptStateTransition(@BannerState newState: Int): Boolean {
        BannerLog.v("$tag Attempt State Transition: " + BannerState.toString(newState))
        lock.withLock {
            // The checks rely on the order IDLE<SHOWING<CLICKED<DESTROYED: SHOWING is accepted
            // only from IDLE, CLICKED only from SHOWING, and IDLE from SHOWING or CLICKED. For
            // example, IDLE to CLICKED fails because 0 < 1.
            if (state == newState) return false
            if (newState == DESTROYED) {
                BannerLog.e("$tag Call destroy method directly")
                return false
            }

            if (state == DESTROYED) return false
            if (newState == SHOWING && state >= SHOWING) return false
            if (newState == CLICKED && state < SHOWING) return false

            setState(newState)
            return true
        }
    }

    override fun destroy() {
        lock.withLock {
            if (state == DESTROYED) {
                BannerLog.w("$tag Already destroyed")
            } else {
                setState(DESTROYED)
                stateSubject.onComplete()
            }
        }
    }
}
