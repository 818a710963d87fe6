/*
 * Tracks an open ad's lifecycle as an integer state guarded by a lock and published through a
 * BehaviorSubject, whose subscriber logs impression, close, playback error and expiry as those
 * states arrive. Most changes go through attemptStateTransition, which checks the allowed moves,
 * while destroy and the fix-event handler write the state directly. A four-hour timer started at
 * construction tries to move the ad to EXPIRED, and a successful show cancels that timer.
 */
package com.lorrafen.ads.controller.openad

import android.annotation.SuppressLint
import android.app.Activity
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.openad.analytics.OpenAdLogger
import com.lorrafen.ads.controller.openad.log.OpenAdLog
import com.lorrafen.ads.controller.utils.AdStateFixEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class OpenAdImpl(
    final override val adNetwork: AdNetwork,
    final override val impressionId: ImpressionId,
    val logger: OpenAdLogger
) : OpenAd {

    protected val logTag = "[AD: $adNetwork]"

    /**
     * Guards each read-check-write of state, so two threads cannot both pass the same transition
     * check.
     */
    protected val lock = ReentrantLock()

    /**
     * Volatile so isShowing and isLoaded, which read without the lock, see the latest write.
     */
    @Volatile
    @OpenAdState
    protected var state: Int = OpenAdState.IDLE

    /**
     * Seeded with the initial IDLE state, so each new subscriber gets the current state at once.
     */
    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)

    override val observable: Observable<Int>
        get() = stateSubject

    private var timeoutDisposable: Disposable? = null

    @Keep
    private val stateFix = object : OpenAdStateFix(stateObservable = stateSubject) {

        // Fix events call setState directly and so bypass attemptStateTransition's rules. Events 1 and 2
        // apply only while loaded, meaning state 2. Event 3 applies only while available.
        override fun fixState(@AdStateFixEvent event: Int) {
            //Changing state if not already changed
            lock.withLock {
                // Example: SHOWN while in SHOW_REQUESTED gives PLAYING; in any other state takeIf
                // yields null and the elvis returns without a change.
                val newState: Int = when (event) {
                    AdStateFixEvent.NOT_SHOWN -> OpenAdState.PLAYBACK_ERROR.takeIf { isLoaded() }
                    AdStateFixEvent.SHOWN -> OpenAdState.PLAYING.takeIf { isLoaded() }
                    // isShowing is true for SHOW_REQUESTED, PLAYING or CLICKED.
                    AdStateFixEvent.CLOSED -> OpenAdState.CLOSED.takeIf { isShowing }
                    else -> return
                } ?: return

                OpenAdLog.d("$logTag Fix event: ${AdStateFixEvent.toString(event)}")

                setState(newState)
            }
        }

    }

    init {
        // Expiry succeeds only from IDLE; in any other state the timer's transition is rejected.
        timeoutDisposable = Completable.timer(TIMEOUT, TimeUnit.HOURS)
            .subscribe {
                attemptStateTransition(OpenAdState.EXPIRED)
            }

        // The subscription is not stored; it ends when destroy completes the subject. The replayed
        // IDLE matches no branch, so nothing is logged for it.
        stateSubject
            .subscribe { state ->
                when (state) {
                    OpenAdState.PLAYING -> {
                        logger.logImpression()
                    }
                    OpenAdState.CLOSED -> {
                        logger.logClosed()
                    }
                    OpenAdState.PLAYBACK_ERROR -> {
                        logger.logPlaybackError()
                    }
                    OpenAdState.EXPIRED -> {
                        logger.logExpired()
                    }
                }
            }
    }

    override val isShowing: Boolean
        get() = state == OpenAdState.SHOW_REQUESTED || state == OpenAdState.PLAYING || state == OpenAdState.CLICKED

    /**
     * Succeeds only from IDLE; the timer is cancelled so a shown ad cannot later move to EXPIRED.
     */
    override fun show(activity: Activity): Boolean {
        val result = attemptStateTransition(OpenAdState.SHOW_REQUESTED)
        if (result) {
            disposeTimeout()
        }
        return result
    }

    override fun destroy() {
        lock.withLock {
            // The early return keeps onComplete from running twice and DESTROYED from being
            // emitted again.
            if (state == OpenAdState.DESTROYED) {
                OpenAdLog.d("$logTag Already destroyed")
                return
            }

            // Emitted before onComplete so subscribers still receive DESTROYED before the stream
            // ends.
            setState(OpenAdState.DESTROYED)

            //dispose stuff
            stateSubject.onComplete()
            disposeTimeout()
        }
    }

    /**
     * Returns true only when the move is permitted and applied; a move to the current state
     * returns false.
     */
    protected fun attemptStateTransition(@OpenAdState futureState: Int): Boolean {
        OpenAdLog.v("$logTag Attempt State Transition: ${OpenAdState.toString(futureState)}")
        lock.withLock {
            val currentState = state
            if (currentState == futureState) return false
            if (futureState == OpenAdState.DESTROYED) {
                OpenAdLog.w("$logTag Call destroy method directly")
                return false
            }

            // Any target not listed below, such as IDLE, is allowed from every state that is not
            // terminal here.
            val isAllowed = when (currentState) {
                // no transition leaves these states
                OpenAdState.EXPIRED, OpenAdState.DESTROYED, OpenAdState.PLAYBACK_ERROR, OpenAdState.CLOSED -> false
                else -> when (futureState) {
                    OpenAdState.EXPIRED -> currentState == OpenAdState.IDLE
                    OpenAdState.SHOW_REQUESTED -> currentState == OpenAdState.IDLE
                    OpenAdState.PLAYING -> currentState == OpenAdState.SHOW_REQUESTED
                    // These checks depend on the numeric order of the OpenAdState constants rather
                    // than on named states.
                    OpenAdState.PLAYBACK_ERROR -> currentState >= OpenAdState.SHOW_REQUESTED
                    OpenAdState.CLICKED -> currentState >= OpenAdState.PLAYING
                    OpenAdState.CLOSED -> currentState >= OpenAdState.SHOW_REQUESTED
                    else -> true
                }
            }

            if (isAllowed) {
                setState(futureState)
            }
            return isAllowed
        }
    }

    /**
     * Nulling the field makes later calls no-ops.
     */
    private fun disposeTimeout() {
        timeoutDisposable?.dispose()
        timeoutDisposable = null
    }

    /**
     * Used by the fix events to decide whether NOT_SHOWN and SHOWN still apply.
     */
    protected fun isLoaded(): Boolean {
        return state == OpenAdState.SHOW_REQUESTED
    }

    /**
     * Performs no checks; every caller here holds the lock, so subscribers also run while it is
     * held.
     */
    @SuppressLint("WrongConstant")
    @JvmName("updateState")
    private fun setState(@OpenAdState newState: Int) {
        OpenAdLog.i("$logTag State update: ${OpenAdState.toString(state)} -> ${OpenAdState.toString(newState)}")
        state = newState
        stateSubject.onNext(newState)
    }

    companion object {
        /**
         * Hours, per the unit given at the timer call.
         */
        private const val TIMEOUT: Long = 4L
    }
}
