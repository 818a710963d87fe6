/*
 * Derives a foreground or background state for the app from session tracking and republishes it.
 * Each session the SessionTracker emits is flattened into its stream of states. STARTED or MERGED
 * sets foreground, and any other state sets background. The setter drops repeated values, so
 * subscribers see only changes, and one internal subscriber logs each change.
 */
package com.lorrafen.ads.utils

import android.app.Application
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.lifecycle.app.ApplicationState
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

private const val TAG = "[AdApplicationTracker]"

class AdApplicationTracker(
    override val application: Application,
    sessionTracker: SessionTracker
) : ApplicationTracker {

    /**
     * A PublishSubject keeps no current value, so a late subscriber gets only later changes;
     * asObservable(true) makes up for that.
     */
    private val stateSubject: PublishSubject<Int> = PublishSubject.create()

    // Starts in the non-foreground state
    override var applicationState: Int = ApplicationState.BACKGROUND
        /**
         * For example, two STARTED states in a row set foreground once, because the second
         * assignment equals the field and returns without emitting.
         */
        private set(value) {
            //Apply for different state only
            if (field == value) return

            field = value
            stateSubject.onNext(value)
        }

    override val isInForeground: Boolean
        get() = applicationState == ApplicationState.FOREGROUND

    init {
        // flatMap keeps every earlier session's state stream subscribed as well, so a state from
        // any of those sessions can still change the value.
        sessionTracker
            .asObservable()
            .flatMap { session -> session.asObservable() }
            .subscribe { sessionState ->
                // Session states 101 and 103 mean the app is in foreground
                when (sessionState) {
                    SessionState.STARTED,
                    SessionState.MERGED -> {
                        applicationState = ApplicationState.FOREGROUND
                    }
                    else -> {
                        applicationState = ApplicationState.BACKGROUND
                    }
                }
            }

        asObservable().subscribe {
            AdsLog.v("$TAG ${ApplicationState.toString(it)}")
        }
    }

    override fun asObservable(respectToForegroundStatus: Boolean): Observable<Int> {
        return if (respectToForegroundStatus) {
            // A FOREGROUND value is seeded in front of later changes. It is kept if the app is
            // foreground and skipped if not. The check runs when this method is called, not when
            // someone subscribes.
            stateSubject.startWith(ApplicationState.FOREGROUND).let {
                if (isInForeground) {
                    it.skip(0)
                } else {
                    it.skip(1)
                }
            }
        } else {
            stateSubject
        }
    }
}
