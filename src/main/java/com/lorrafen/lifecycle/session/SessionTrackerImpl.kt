/*
 * Drives an app-wide session from activity lifecycle events and screen-off and user-present
 * broadcasts. Every event funnels into setState, which moves the current SessionImpl between
 * STARTED, MAY_STOP, MERGED and STOPPED, then starts or stops SessionService or schedules or
 * cancels messages on a main-looper Handler. Entering MAY_STOP queues a stop after sessionTimeout,
 * and a restart before it fires merges into the same session. Starting from STOPPED creates a new
 * SessionImpl with incremented counts and emits it on sessionSubject.
 */
package com.lorrafen.lifecycle.session

import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import com.lorrafen.extensions.keyguardManager
import com.lorrafen.extensions.powerManager
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.log.LifecycleLog
import com.lorrafen.rx.RxBroadcastReceiver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

internal class SessionTrackerImpl(
    context: Context,
    activityTracker: ActivityTracker
) : Handler.Callback, SessionTracker {

    private companion object {
        /**
         * Used as Message.what, so scheduleAction and cancelAction can remove pending messages of
         * one kind without touching the other.
         */
        const val ACTION_STOP_SESSION = 100500
        const val ACTION_REMOVE_LOCK_LISTENER = 100501
    }

    /**
     * Milliseconds between entering MAY_STOP and the stop message; it is read when scheduling, so
     * a change affects only later schedules.
     */
    override var sessionTimeout: Long = 10 * 1000L

    override var ignoreKeyguard: Boolean = false

    private val appContext: Application =
        context.applicationContext as Application
    /**
     * Bound to the main looper with this class as its callback, so delayed actions run in
     * handleMessage on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val settings = SessionSettings(context)
    private val keyguardManager: KeyguardManager? = context.keyguardManager
    private val powerManager: PowerManager? = context.powerManager

    /**
     * The initial session is STOPPED and carries the stored counts unchanged; the first accepted
     * STARTED replaces it.
     */
    override var session: SessionImpl = SessionImpl(
        settings.sessionCount,
        SessionState.STOPPED
    )
    private val sessionSubject: BehaviorSubject<Session> = BehaviorSubject.createDefault(session)

    /**
     * Should be handled only from main thread.
     */
    private val screenStateObservable: Observable<Intent>
    private var screenStateDisposable: Disposable?

    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        // Broadcasts are dropped while no activity is started, so screen events only change the
        // session while the app is visible.
        screenStateObservable = Observable.create(RxBroadcastReceiver(context, filter))
            .filter {
                activityTracker.startedActivityCount > 0
            }
            .doOnNext { intent ->
                when (intent.action) {
                    Intent.ACTION_SCREEN_OFF -> {
                        // Screen-off moves to MAY_STOP only if isScreenInteractive reports the
                        // screen off or locked.
                        if (!isScreenInteractive()) {
                            LifecycleLog.v("[Screen] received ACTION_SCREEN_OFF")
                            setState(SessionState.MAY_STOP)
                        }
                    }
                    Intent.ACTION_USER_PRESENT -> {
                        // User-present restarts the session only while some activity is resumed.
                        if (activityTracker.resumedActivityCount > 0) {
                            LifecycleLog.v("[Screen] received ACTION_USER_PRESENT")
                            setState(SessionState.STARTED)
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        screenStateDisposable = screenStateObservable.subscribe()

        activityTracker.asObservable()
            .doOnNext {
                when (it.first) {
                    ActivityState.DESTROYED -> {
                        if (activityTracker.activityCount == 0) {
                            // With the default timeout, this fires after 13 000 ms, which is 3000
                            // ms after any stop message scheduled at the same moment.
                            scheduleAction(ACTION_REMOVE_LOCK_LISTENER, sessionTimeout + 3000)
                        }
                    }
                    ActivityState.STOPPED -> {
                        // Activities stopped for a configuration change are excluded, so a
                        // recreation does not enter MAY_STOP.
                        if (activityTracker.startedActivityCount == 0 &&
                            !activityTracker.isChangingConfiguration
                        ) {
                            setState(SessionState.MAY_STOP)
                        }
                    }
                    ActivityState.STARTED -> {
                        setState(SessionState.STARTED)
                    }
                    ActivityState.CREATED -> {
                        // An activity count of 1 after a creation means the first activity; the
                        // pending removal is cancelled, and the broadcast stream is resubscribed
                        // only if it was disposed.
                        if (activityTracker.activityCount == 1) {
                            cancelAction(ACTION_REMOVE_LOCK_LISTENER)
                            screenStateDisposable ?: run {
                                screenStateDisposable =
                                    screenStateObservable.subscribe()
                            }
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
            .subscribe()
    }

    override fun isSessionActive(): Boolean =
        session.isActive

    private fun isScreenInteractive(): Boolean {
        // A missing PowerManager counts as interactive, because `!= false` is true for both null
        // and true.
        val isInteractive = powerManager?.isInteractive != false
        LifecycleLog.v("[Screen] interactive: $isInteractive")
        // Counts as locked only when a KeyguardManager exists, ignoreKeyguard is false and the
        // keyguard is locked.
        val isLocked =
            keyguardManager != null && !ignoreKeyguard && keyguardManager.isKeyguardLocked
        LifecycleLog.v("[Screen] locked: $isLocked")

        return isInteractive && !isLocked
    }

    @Synchronized
    private fun setState(@SessionState newState: Int) {

        // Repeating the current state does nothing, which avoids duplicate emissions and
        // rescheduling.
        if (newState == session.state) {
            return
        }

        // STARTED is refused while the screen is off or locked.
        if (newState == SessionState.STARTED) {
            if (!isScreenInteractive()) {
                return
            }
        }

        // From STOPPED only STARTED is accepted; MAY_STOP and MERGED are ignored.
        if (session.state == SessionState.STOPPED && newState != SessionState.STARTED) {
            return
        }

        val oldState = session.state
        // null when the current session needs no state change
        val modifiedState: Int? = when (oldState) {
            // In MERGED a restart is ignored; a stop first recurses into MAY_STOP, then the state
            // becomes STOPPED, so subscribers see MAY_STOP before STOPPED.
            SessionState.MERGED -> {
                when (newState) {
                    SessionState.STARTED -> return
                    SessionState.STOPPED -> {
                        setState(SessionState.MAY_STOP)
                        newState
                    }
                    else -> newState
                }
            }
            SessionState.MAY_STOP -> {
                when (newState) {
                    // A restart while the stop is pending becomes MERGED; that state cancels the
                    // stop message, and the session keeps its id.
                    SessionState.STARTED -> SessionState.MERGED
                    else -> newState
                }
            }
            SessionState.STARTED -> {
                // Trace: STARTED receiving STOPPED first recurses, which sets MAY_STOP and
                // schedules a stop. Back here the state becomes STOPPED, and the branch below
                // cancels that stop and stops the service.
                if (newState == SessionState.STOPPED) {
                    setState(SessionState.MAY_STOP)
                }
                newState
            }
            SessionState.STOPPED -> {
                // The new session is created already STARTED, so modifiedState stays null, while
                // the branch below still starts the service.
                session = SessionImpl(settings.incrementSessionCount(), SessionState.STARTED)
                sessionSubject.onNext(session)
                null
            }
            else -> null
        }

        if (modifiedState != null) {
            session.state = modifiedState
        }
        // Side effects follow the resulting state, including the case of a new session where
        // modifiedState was null.
        when (session.state) {
            SessionState.STARTED -> SessionService.startService(appContext)
            SessionState.MAY_STOP -> scheduleAction(ACTION_STOP_SESSION, sessionTimeout)
            SessionState.MERGED -> cancelAction(ACTION_STOP_SESSION)
            SessionState.STOPPED -> {
                cancelAction(ACTION_STOP_SESSION)
                SessionService.stopService(appContext)
            }
        }
    }

    private fun scheduleAction(action: Int, delay: Long) {
        // Removing first keeps at most one pending message per action, so rescheduling restarts
        // the delay.
        handler.removeMessages(action)
        handler.sendEmptyMessageDelayed(action, delay)
    }

    private fun cancelAction(action: Int) {
        handler.removeMessages(action)
    }

    internal fun forceStopSession() {
        LifecycleLog.i("[Session] Force stop")
        // The pending stop timer is cancelled before the state is set. From STARTED, MAY_STOP or
        // MERGED this ends in STOPPED; from STOPPED it is ignored.
        cancelAction(ACTION_STOP_SESSION)
        setState(SessionState.STOPPED)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            ACTION_STOP_SESSION -> setState(SessionState.STOPPED)
            ACTION_REMOVE_LOCK_LISTENER -> {
                // Clearing the reference lets the CREATED branch resubscribe later.
                screenStateDisposable?.dispose()
                screenStateDisposable = null
            }
            else -> return false
        }

        return false
    }

    override fun asObservable(): Observable<Session> =
        sessionSubject

    /**
     * flatMap subscribes to each session's state stream as it is emitted; the states map to an
     * active flag, and distinctUntilChanged collapses runs such as STARTED → MAY_STOP → MERGED
     * into a single true.
     */
    override fun asSimpleObservable(): Observable<Boolean> =
        sessionSubject
            .flatMap(Session::asObservable)
            .map { sessionState ->
                sessionState != SessionState.STOPPED
            }
            .distinctUntilChanged()

}
