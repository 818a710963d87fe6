package com.lorrafen.lifecycle.app

import android.app.Application
import io.reactivex.Observable

/**
 * Tracks whether the app is in the foreground (see [ApplicationState]).
 */
interface ApplicationTracker {

    val application: Application

    @ApplicationState
    val applicationState: Int

    val isInForeground: Boolean

    /**
     * Each change of [ApplicationState]; with respectToForegroundStatus, FOREGROUND comes first
     * while the app is in the foreground.
     */
    fun asObservable(respectToForegroundStatus: Boolean = false): Observable<Int>
}
