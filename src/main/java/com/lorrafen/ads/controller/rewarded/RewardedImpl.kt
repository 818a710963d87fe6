/*
 * Tracks one rewarded ad through a forward-only state machine and publishes each state on a
 * BehaviorSubject whose subscriber sends it to the logger. show stores the placement and asks for
 * the show. The state fix callback and other callers then move the ad on through
 * attemptStateTransition under a reentrant lock, and destroy ends the stream. When a close follows
 * enough playback, in an active session and from a network that is not excluded, COMPLETED is
 * emitted just before CLOSED. setState records the play start time and the completed flag that
 * this check reads.
 */
package com.lorrafen.ads.controller.rewarded

import android.app.Activity
import android.os.SystemClock
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.rewarded.analytics.RewardedLogger
import com.lorrafen.ads.controller.rewarded.log.RewardedLog
import com.lorrafen.ads.controller.utils.AdStateFixEvent
import com.lorrafen.lifecycle.session.SessionTracker
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantLock

/**
 * The codes are ordered. The ">=" checks in attemptStateTransition depend on this order, including
 * COMPLETED sitting between CLICKED and CLOSED.
 */
private const val STATE_IDLE = 0
private const val STATE_EXPIRED = 1
private const val STATE_SHOW_REQUESTED = 2
private const val STATE_PLAYING = 3
private const val STATE_PLAYBACK_ERROR = 4
private const val STATE_CLICKED = 5
private const val STATE_COMPLETED = 6
private const val STATE_CLOSED = 7
private const val STATE_DESTROYED = 8

// Minimum playback time in ms after which a closed ad counts as completed
private const val MIN_PLAY_TIME_TO_REWARD = 12000L

/**
 * Base for rewarded controllers; all rule-checked moves go through attemptStateTransition, which
 * the state fix callback also uses.
 */
abstract class RewardedImpl(
    final override val impressionData: ImpressionData,
    private val logger: RewardedLogger,
    private val sessionTracker: SessionTracker
) : Rewarded {

    companion object {

        // Closed ads of these networks are never turned into completed ones
        private val excludedNetworks: List<AdNetwork> = listOf(
            AdNetwork.ADMOB,
            AdNetwork.ADMOB_DALVAVEL,
            AdNetwork.GOOGLE_AD_MANAGER,
            AdNetwork.GOOGLE_AD_MANAGER_DALVAVEL,
            AdNetwork.FACEBOOK
        )
    }

    /**
     * Prefix for RewardedLog lines, taken from the impression's network.
     */
    private val tag = "[AD: ${impressionData.network}]"

    private val lock = ReentrantLock()

    /**
     * Volatile so isShowing and isShowRequested can read the latest value without taking the lock.
     */
    @Volatile
    private var state: Int = STATE_IDLE

    /**
     * Seeded with idle, so a new subscriber at once gets the current state.
     */
    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)

    @Keep
    private val stateFix: RewardedStateFix = object : RewardedStateFix(stateObservable = stateSubject) {
        // The checks here read state without the lock; attemptStateTransition checks again under
        // the lock before anything changes.
        override fun fixState(event: Int) {
            when {
                event == AdStateFixEvent.NOT_SHOWN && this@RewardedImpl.state == STATE_SHOW_REQUESTED -> attemptStateTransition(STATE_PLAYBACK_ERROR)
                event == AdStateFixEvent.SHOWN && this@RewardedImpl.state == STATE_SHOW_REQUESTED -> attemptStateTransition(STATE_PLAYING)
                // A close while showing can also insert COMPLETED, because it goes through
                // attemptStateTransition.
                event == AdStateFixEvent.CLOSED && this@RewardedImpl.isShowing() -> attemptStateTransition(STATE_CLOSED)
            }
        }
    }

    /**
     * Set on entry to PLAYING; a completion needs PLAYING or CLICKED, and CLICKED can only follow
     * PLAYING, so the value is set by then.
     */
    private var playStartTime: Long = 0L

    /**
     * Set once COMPLETED is emitted, so a later close cannot grant a second completion.
     */
    private var completed: Boolean = false

    override val isShowRequested: Boolean
        get() = state == STATE_SHOW_REQUESTED

    override fun isShowing(): Boolean =
        state == STATE_SHOW_REQUESTED || state == STATE_PLAYING || state == STATE_CLICKED || state == STATE_COMPLETED

    /**
     * Null until show is called while idle; logging uses orEmpty in its place.
     */
    var placement: String? = null

    init {
        // RxJava delivers onNext on the calling thread, so logging runs inside setState and under
        // the lock; the seeded idle value logs nothing.
        stateSubject.subscribe { state ->
            when (state) {
                STATE_EXPIRED -> logger.logExpired()
                STATE_PLAYBACK_ERROR -> logger.logPlaybackError(placement.orEmpty())
                STATE_PLAYING -> logger.logImpression(placement.orEmpty())
                STATE_CLICKED -> logger.logClicked(placement.orEmpty())
                STATE_COMPLETED -> logger.logCompleted(placement.orEmpty())
                STATE_CLOSED -> logger.logClosed(placement.orEmpty())
            }
        }
    }

    override val observable: Observable<Int>
        get() = stateSubject

    @CallSuper
    override fun show(placement: String, activity: Activity): Boolean {
        // Placement is stored under the lock only while idle, the one state a show may start from.
        lock.lock()
        try {
            if (state == STATE_IDLE) {
                this.placement = placement
            }
            // The lock is reentrant, so attemptStateTransition can take it again here.
            return attemptStateTransition(STATE_SHOW_REQUESTED)
        } finally {
            lock.unlock()
        }
    }

    @CallSuper
    override fun destroy() {
        lock.lock()
        if (state != STATE_DESTROYED) {
            setState(STATE_DESTROYED)
            // Completed after DESTROYED is emitted, so subscribers get DESTROYED as the last
            // value.
            stateSubject.onComplete()
        }
        lock.unlock()
    }

    /**
     * Returns true only when the move is allowed and applied. For example, from PLAYING (3)
     * CLICKED passes 3 >= 3, while from CLICKED (5) PLAYING fails its equality check.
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
            // COMPLETED is not final here, so CLICKED or CLOSED can still follow it.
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
                STATE_PLAYING -> {
                    //From: show requested
                    //To: playing
                    currentState == STATE_SHOW_REQUESTED
                }
                STATE_PLAYBACK_ERROR -> {
                    //From: show requested and later states
                    //To: playback error
                    currentState >= STATE_SHOW_REQUESTED
                }
                STATE_CLICKED -> {
                    //From: playing and later states
                    //To: click
                    currentState >= STATE_PLAYING
                }
                STATE_COMPLETED -> {
                    //From: playing and later states
                    //To: completed
                    currentState >= STATE_PLAYING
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
            // Example: PLAYING at 1000 ms and close at 14000 ms gives 13000 >= 12000, so COMPLETED
            // is emitted then CLOSED. A close at 12999 ms gives 11999, so only CLOSED is emitted.
            if (state == STATE_CLOSED &&
                !completed &&
                (this.state == STATE_PLAYING || this.state == STATE_CLICKED) &&
                sessionTracker.isSessionActive() &&
                !excludedNetworks.contains(impressionData.network) &&
                SystemClock.elapsedRealtime() - playStartTime >= MIN_PLAY_TIME_TO_REWARD
            ) {
                // Emitted before the requested CLOSED, so subscribers log the completion before
                // the close.
                setState(STATE_COMPLETED)
                // this.state was just set to COMPLETED, so the message names that state.
                val message: String = when (this.state) {
                    STATE_IDLE -> "IDLE"
                    STATE_EXPIRED -> "EXPIRED"
                    STATE_SHOW_REQUESTED -> "SHOW_REQUESTED"
                    STATE_PLAYING -> "PLAYING"
                    STATE_PLAYBACK_ERROR -> "PLAYBACK_ERROR"
                    STATE_CLICKED -> "CLICKED"
                    STATE_COMPLETED -> "COMPLETED"
                    STATE_CLOSED -> "CLOSED"
                    STATE_DESTROYED -> "DESTROYED"
                    else -> "Not Implemented!"
                }
                RewardedLog.i("$tag State: $message")
            }
            setState(state)
        }
        lock.unlock()
        return isChanged
    }

    /**
     * Applies a state without the transition rules. The field is written before side effects, so
     * subscribers see the new value.
     */
    fun setState(state: Int) {
        this.state = state
        when (state) {
            STATE_PLAYING -> {
                // Elapsed realtime, so the later duration check is not changed by wall-clock
                // edits.
                playStartTime = SystemClock.elapsedRealtime()
            }
            STATE_COMPLETED -> {
                completed = true
            }
        }
        stateSubject.onNext(state)
    }
}
