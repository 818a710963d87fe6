/*
 * Derives an application-wide foreground or background state from the activity tracker's event
 * stream and republishes each change on its own subject. The constructor subscribes once. STARTED
 * with one started activity means foreground, STOPPED with none means background, and events seen
 * while a configuration change is pending are ignored.
 */
package com.lorrafen.lifecycle.app

import android.app.Application
import android.content.Context

import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.log.LifecycleLog

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

private const val TAG = "[Application]"

internal class ApplicationTrackerImpl(
    context: Context,
    activityTracker: ActivityTracker
) : ApplicationTracker {

    override val application: Application = context.applicationContext as Application

    @ApplicationState
    override var applicationState: Int = ApplicationState.BACKGROUND
        private set

    override val isInForeground: Boolean
        get() = applicationState == ApplicationState.FOREGROUND

    private val applicationStateSubject = PublishSubject.create<Int>()

    /**
     * Delivery happens synchronously inside the activity callback, so startedActivityCount already
     * includes that callback's increment or decrement.
     */
    init {
        activityTracker.asObservable()
            .filter { activityTracker.isChangingConfiguration.not() }
            .doOnNext { (state, _) ->
                when (state) {
                    ActivityState.STARTED -> {
                        if (activityTracker.startedActivityCount == 1) {
                            setApplicationState(ApplicationState.FOREGROUND)
                        }
                    }
                    ActivityState.STOPPED -> {
                        if (activityTracker.startedActivityCount == 0) {
                            setApplicationState(ApplicationState.BACKGROUND)
                        }
                    }
                }
            }
            .subscribe()
    }

    private fun setApplicationState(@ApplicationState value: Int) {
        // Repeated values are dropped, so the subject emits only real transitions.
        if (applicationState == value) return

        applicationState = value
        LifecycleLog.i("$TAG ${ApplicationState.toString(value)}")

        applicationStateSubject.onNext(applicationState)
    }

    override fun asObservable(respectToForegroundStatus: Boolean): Observable<Int> {
        return if (respectToForegroundStatus) {
            applicationStateSubject
                .startWith(ApplicationState.FOREGROUND)
                .skip(if (isInForeground) 0 else 1)
        } else {
            applicationStateSubject
        }
    }

}
