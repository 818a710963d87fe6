/*
 * Collector that casts each value to Activity and forwards it only if it is not finishing and not
 * listed in CLIENT_ACTIVITY_CLASSES.
 */
package com.lorrafen.ads

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

class ClientActivityFilter<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val activity = value as Activity
        if (!activity.isClientActivity() && !activity.isFinishing) {
            downstream.emit(value)
        }
    }
}
