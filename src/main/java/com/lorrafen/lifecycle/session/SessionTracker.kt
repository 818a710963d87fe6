package com.lorrafen.lifecycle.session

import io.reactivex.Observable

/**
 * Starts a session when an activity starts and ends it [sessionTimeout] ms after the app left the
 * screen.
 */
interface SessionTracker {

    var sessionTimeout: Long

    /** When true, a locked keyguard does not stop the session. */
    var ignoreKeyguard: Boolean

    val session: Session

    fun isSessionActive(): Boolean

    /** The current session, then each new one. */
    fun asObservable(): Observable<Session>

    /** Whether a session is active, on each change. */
    fun asSimpleObservable(): Observable<Boolean>
}
