package com.lorrafen.lifecycle.session

import io.reactivex.Observable

/**
 * One session of use: its number over all versions, its number in this version, and its
 * [SessionState].
 */
interface Session {

    val id: Int

    val versionId: Int

    @SessionState
    val state: Int

    val isActive: Boolean

    /** The current state, then each change. */
    fun asObservable(): Observable<Int>
}
