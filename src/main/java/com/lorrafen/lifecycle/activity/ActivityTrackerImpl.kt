/*
 * Records each activity's latest lifecycle state, keyed by its hash code, and keeps started and
 * resumed counters that the lifecycle callbacks update under the instance lock. Every callback
 * ends in registerEvent, which stores the state on the tracked entry and pushes a (state,
 * activity) pair to the subject behind the observable methods. Lookups scan the stored entries
 * from the last index backwards.
 */
package com.lorrafen.lifecycle.activity

import android.app.Activity
import android.os.Bundle

import com.lorrafen.lifecycle.log.LifecycleLog
import com.lorrafen.lifecycle.utils.LinkedMap

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlin.Pair

private const val TAG = "[Activity]"

internal class ActivityTrackerImpl : ActivityLifecycleAdapter(), ActivityTracker {

    override var resumedActivityCount: Int = 0
        private set

    override var startedActivityCount: Int = 0
        private set

    override var isActivityOnScreen = false
        private set

    override var isChangingConfiguration = false
        private set

    override val activityCount: Int
        get() = activityRef.size

    override val foregroundActivity: Activity?
        get() = findActivity(activityRef)

    override val resumedActivity: Activity?
        get() = findActivity(activityRef, ActivityState.RESUMED)

    private val activityStateSubject = PublishSubject.create<Pair<Int, Activity>>()

    /**
     * An activity has an entry only between its created and destroyed callbacks; events for
     * unknown keys still reach subscribers but update nothing.
     */
    private val activityRef = LinkedMap<Int, StatefulActivity>()

    @Synchronized
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityRef[activity.hashCode()] = StatefulActivity(activity)
        registerEvent(activity, ActivityState.CREATED)
    }

    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        if (startedActivityCount == 1 && !isChangingConfiguration) {
            isActivityOnScreen = true
        }
        registerEvent(activity, ActivityState.STARTED)
        // This is cleared only after registerEvent, so subscribers to this STARTED event still see
        // the flag set by the previous stop. After a rotation, ApplicationTrackerImpl therefore
        // ignores both the stop and this start.
        isChangingConfiguration = false
    }

    @Synchronized
    override fun onActivityResumed(activity: Activity) {
        resumedActivityCount++
        registerEvent(activity, ActivityState.RESUMED)
    }

    @Synchronized
    override fun onActivityPaused(activity: Activity) {
        resumedActivityCount--
        if (resumedActivityCount < 0) {
            resumedActivityCount = 0
        }
        registerEvent(activity, ActivityState.PAUSED)
    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        if (startedActivityCount < 0) {
            startedActivityCount = 0
        }
        // This is set before the on-screen check, so a stop during a configuration change leaves
        // isActivityOnScreen true even when the count reaches 0.
        isChangingConfiguration = activity.isChangingConfigurations
        if (startedActivityCount == 0 && !isChangingConfiguration) {
            isActivityOnScreen = false
        }
        registerEvent(activity, ActivityState.STOPPED)
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        // The entry is removed before registerEvent, so DESTROYED is never stored, though the
        // event is still emitted.
        activityRef.remove(activity.hashCode())
        registerEvent(activity, ActivityState.DESTROYED)
    }

    private fun registerEvent(activity: Activity, @ActivityState state: Int) {
        LifecycleLog.i("$TAG ${ActivityState.toString(state)} : ${activity.javaClass.simpleName}")

        activityRef[activity.hashCode()]?.state = state
        activityStateSubject.onNext(state to activity)
    }

    @Synchronized
    private fun findActivity(array: LinkedMap<Int, StatefulActivity>, @ActivityState vararg states: Int): Activity? {
        // Returns the first entry from the top whose context is non-null and whose state is
        // listed; an empty states list matches any state.
        for (i in array.size - 1 downTo 0) {
            val clientActivity: StatefulActivity = array.valueAt(i)
            val activity = clientActivity.context
            if (activity != null) {
                if (states.isEmpty() || states.contains(clientActivity.state)) {
                    return activity
                }
            }
        }

        return null
    }

    override fun asObservable(): Observable<Pair<Int, Activity>> {
        return activityStateSubject
    }

    override fun asResumedActivityObservable(): Observable<Activity> {
        // Emits the activity that is resumed when the subscription starts, if there is one, and
        // then completes.
        val resumedMaybe: Maybe<Activity> = Maybe.create { emitter ->
            resumedActivity.let {
                if (it != null) {
                    emitter.onSuccess(it)
                }
            }
            emitter.onComplete()
        }

        return asObservable()
            .filter { it.first == ActivityState.RESUMED }
            .map { it.second }
            .mergeWith(resumedMaybe)
            .filter { resumedActivity == it }
    }

    override fun asActivityInStateObservable(
        @ActivityState vararg states: Int
    ): Observable<Activity> {
        val currentStateMaybe: Maybe<Activity> = Maybe.create { emitter ->
            getActivityInState(*states)?.let {
                emitter.onSuccess(it)
            }
            emitter.onComplete()
        }

        // Live events for the requested states are merged with one lookup made at subscription,
        // with no final recheck.
        return asObservable()
            .filter { states.contains(it.first) }
            .map { it.second }
            .mergeWith(currentStateMaybe)
    }

    override fun getActivityInState(@ActivityState vararg state: Int): Activity? =
        findActivity(activityRef, *state)

}
