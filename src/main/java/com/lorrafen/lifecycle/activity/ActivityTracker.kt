package com.lorrafen.lifecycle.activity

import android.app.Activity
import io.reactivex.Observable

/**
 * Tracks the app's activities and their states (see [ActivityState]).
 */
interface ActivityTracker {

    val resumedActivityCount: Int

    val startedActivityCount: Int

    val isActivityOnScreen: Boolean

    val isChangingConfiguration: Boolean

    val activityCount: Int

    /** The newest activity still alive. */
    val foregroundActivity: Activity?

    /** The newest resumed activity. */
    val resumedActivity: Activity?

    /** Each state change as its [ActivityState] and the activity. */
    fun asObservable(): Observable<Pair<Int, Activity>>

    /** The resumed activity now, if any, then each activity that resumes. */
    fun asResumedActivityObservable(): Observable<Activity>

    /** The activity in one of the states now, if any, then each activity that enters one. */
    fun asActivityInStateObservable(@ActivityState vararg states: Int): Observable<Activity>

    fun getActivityInState(@ActivityState vararg state: Int): Activity?
}
