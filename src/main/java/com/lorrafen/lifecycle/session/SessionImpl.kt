/*
 * Holds one session's id, version id and state, and logs and emits every state assignment through
 * a BehaviorSubject.
 */
package com.lorrafen.lifecycle.session

import com.lorrafen.lifecycle.log.LifecycleLog
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

private const val TAG = "[Session]"

internal class SessionImpl(
    id: Pair<Int, Int>,
    @SessionState
    state: Int
) : Session {

    override val id: Int = id.first

    override val versionId: Int = id.second

    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)

    override var state: Int = state
        set(newState) {
            field = newState
            LifecycleLog.i(toString())
            stateSubject.onNext(newState)
        }

    /**
     * True for MAY_STOP and MERGED as well.
     */
    override val isActive: Boolean
        get() = state != SessionState.STOPPED

    init {
        LifecycleLog.i(toString())
    }

    override fun asObservable(): Observable<Int> = stateSubject

    override fun toString(): String =
        "$TAG ${SessionState.toString(state)}: id=$id, vid=$versionId"
}
