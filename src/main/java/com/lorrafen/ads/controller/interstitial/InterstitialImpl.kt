package com.lorrafen.ads.controller.interstitial

import android.app.Activity
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialLogger
import com.lorrafen.ads.controller.interstitial.log.InterstitialLog
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantLock

/**
 * The codes are ordered, and attemptStateTransition's ">=" checks depend on that order, so new states must
 * keep the ladder from idle to destroyed.
 */
private const val STATE_IDLE = 0
private const val STATE_EXPIRED = 1
private const val STATE_SHOW_REQUESTED = 2
private const val STATE_SHOWN = 3
private const val STATE_PLAYBACK_ERROR = 4
private const val STATE_CLICKED = 5
private const val STATE_CLOSED = 6
private const val STATE_DESTROYED = 7

// Values passed to the state fix callback
private const val CALLBACK_NOT_SHOWN = 1
private const val CALLBACK_SHOWN = 2
private const val CALLBACK_CLOSED = 3

/**
 * Base for interstitial controllers. State only moves forward from idle to a finished state, and
 * the lock guards every change made through attemptStateTransition and destroy.
 */
abstract class InterstitialImpl(
    final override val impressionData: ImpressionData,
    private val logger: InterstitialLogger
) : Interstitial {

    private val tag = "[AD: ${impressionData.network}]"

    private val lock = ReentrantLock()

    @Volatile
    private var state: Int = STATE_IDLE

    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)

    @Keep
    private val stateFix: InterstitialStateFix = object : InterstitialStateFix(stateObservable = stateSubject) {
        override fun fixState(state: Int) {
            lock.lock()
            try {
                val newState = when {
                    // A NOT_SHOWN or SHOWN callback only counts while a show is pending. Any other
                    // pairing returns early, with no log and no state change.
                    state == CALLBACK_NOT_SHOWN && this@InterstitialImpl.state == STATE_SHOW_REQUESTED -> {
                        STATE_PLAYBACK_ERROR
                    }
                    state == CALLBACK_SHOWN && this@InterstitialImpl.state == STATE_SHOW_REQUESTED -> {
                        STATE_SHOWN
                    }
                    // CLOSED is accepted from show requested, shown or clicked, the states that
                    // isActive covers.
                    state == CALLBACK_CLOSED && this@InterstitialImpl.isShowing -> {
                        STATE_CLOSED
                    }
                    else -> return
                }

                val message: String = when (state) {
                    CALLBACK_NOT_SHOWN -> "NOT_SHOWN"
                    CALLBACK_SHOWN -> "SHOWN"
                    CALLBACK_CLOSED -> "CLOSED"
                    else -> "Not Implemented!"
                }
                InterstitialLog.i("$tag State fix: $message")
                // This writes straight through setState under the lock, without
                // attemptStateTransition's rules.
                setState(newState)
            } finally {
                lock.unlock()
            }
        }
    }

    init {
        // Only these five states are logged. Idle, show requested and destroyed pass through
        // silently.
        stateSubject.subscribe { state ->
            when (state) {
                STATE_EXPIRED -> {
                    logger.logExpired()
                }
                STATE_PLAYBACK_ERROR -> {
                    logger.logPlaybackError(placement)
                }
                STATE_SHOWN -> {
                    logger.logImpression(placement)
                }
                STATE_CLICKED -> {
                    logger.logClicked(placement)
                }
                STATE_CLOSED -> {
                    logger.logClosed(placement)
                }
            }
        }
    }

    override val isShowRequested: Boolean
        get() = state == STATE_SHOW_REQUESTED

    override val isShowing: Boolean
        get() = state == STATE_SHOW_REQUESTED || state == STATE_SHOWN || state == STATE_CLICKED

    lateinit var placement: String

    override val observable: Observable<Int>
        get() = stateSubject

    @CallSuper
    override fun show(placement: String, currentActivity: Activity): Boolean {
        // Placement is stored under the lock only while idle, the one state a show may start from.
        lock.lock()
        try {
            if (state == STATE_IDLE) {
                this.placement = placement
            }
            return attemptStateTransition(STATE_SHOW_REQUESTED)
        } finally {
            lock.unlock()
        }
    }

    @CallSuper
    override fun destroy() {
        // The state check under the lock lets onComplete run once, so a second destroy() does
        // nothing.
        lock.lock()
        if (state != STATE_DESTROYED) {
            setState(STATE_DESTROYED)
            stateSubject.onComplete()
        }
        lock.unlock()
    }

    fun trackImpression() {
        // Before the first show() there is no placement, so the impression is not logged.
        if (::placement.isInitialized) {
            logger.logImpression(placement)
        }
    }

    /**
     * Returns true only if the state actually changed. A refused move leaves the state untouched.
     */
    fun attemptStateTransition(state: Int): Boolean {
        lock.lock()
        val currentState = this.state
        val isChanged = run {
            if (currentState == state) {
                //State is the same
                return@run false
            }
            if (state == STATE_DESTROYED) {
                //Only destroy() can destroy
                return@run false
            }
            // These four are terminal. Nothing leaves them except destroy().
            if (currentState == STATE_EXPIRED
                || currentState == STATE_PLAYBACK_ERROR
                || currentState == STATE_CLOSED
                || currentState == STATE_DESTROYED
            ) {
                //AD in finish state: expired / playback error / closed / destroyed
                return@run false
            }

            when (state) {
                STATE_EXPIRED -> {
                    //From: idle
                    //To: expired
                    currentState == STATE_IDLE
                }
                STATE_SHOW_REQUESTED -> {
                    //From: idle
                    //To: show requested
                    currentState == STATE_IDLE
                }
                STATE_SHOWN -> {
                    //From: show requested
                    //To: shown
                    currentState == STATE_SHOW_REQUESTED
                }
                // After the terminal check, ">=" admits show requested, shown or clicked.
                STATE_PLAYBACK_ERROR -> {
                    //From: show requested and later states
                    //To: playback error
                    currentState >= STATE_SHOW_REQUESTED
                }
                STATE_CLICKED -> {
                    //From: shown and later states
                    //To: click
                    currentState >= STATE_SHOWN
                }
                STATE_CLOSED -> {
                    //From: show requested and later states
                    //To: closed
                    currentState >= STATE_SHOW_REQUESTED
                }
                else -> true
            }
        }
        if (isChanged) {
            setState(state)
        }
        lock.unlock()
        return isChanged
    }

    fun setState(state: Int) {
        // The field is written before stateSubject.onNext, so anything run from it sees the new value.
        this.state = state
        stateSubject.onNext(state)
    }
}
