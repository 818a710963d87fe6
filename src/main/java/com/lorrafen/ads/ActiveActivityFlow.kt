/*
 * Wraps an Activity flow and forwards only activities that are not finishing; each collect starts
 * a new collection of the wrapped flow.
 */
package com.lorrafen.ads

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveActivityFlow(
    private val flow: Flow<Activity>
) : Flow<Activity> {

    override suspend fun collect(collector: FlowCollector<Activity>) {
        flow.collect { activity ->
            if (isActivityResolved(activity)) {
                collector.emit(activity)
            }
        }
    }

    private fun isActivityResolved(activity: Activity): Boolean {
        // This is read at each emission, so an activity is judged as it is at that moment.
        return !activity.isFinishing
    }
}
