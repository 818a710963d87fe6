/*
 * Emits the tracker's current activity once per collect call, or nothing when currentActivity
 * returns null.
 */
package com.lorrafen.ads

import android.app.Activity
import app.activity.ActivityTracker
import kotlinx.coroutines.flow.FlowCollector

class ActiveActivityFlowLambda(private val tracker: ActivityTracker) {
    suspend fun collect(collector: FlowCollector<Activity>) {
        tracker.currentActivity()?.let {
            collector.emit(it)
        }
    }
}
