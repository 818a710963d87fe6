/*
 * Exposes one activity's fragment lifecycle events as (state, fragment) pairs by registering an
 * adapter on that activity, then unregistering it once the activity tracker reports that same
 * activity destroyed.
 */
package com.lorrafen.lifecycle.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker
import io.reactivex.Observable

class FragmentTrackerImpl(
    private val activityTracker: ActivityTracker
) : FragmentTracker {

    override fun asObservable(activity: FragmentActivity): Observable<Pair<Int, Fragment>> {
        val lifecycleAdapter = FragmentLifecycleAdapter()
        lifecycleAdapter.register(activity)
        // One-shot watcher: take(1) completes on the first DESTROYED event for this exact activity
        // instance (identity check), and that completion runs the unregister.
        activityTracker.asObservable()
            .filter {
                it.first == ActivityState.DESTROYED
            }
            .filter {
                it.second === activity
            }
            .take(1)
            .doOnComplete {
                lifecycleAdapter.unregister(activity)
            }
            .subscribe()
        return lifecycleAdapter.asObservable()
    }
}
