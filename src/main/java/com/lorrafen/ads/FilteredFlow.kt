/*
 * Activity flow that, on each collect, routes the upstream through ClientActivityFilter, so only
 * unlisted, unfinished activities reach the collector.
 */
package com.lorrafen.ads

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(private val upstream: Flow<Activity>) : Flow<Activity> {
    override suspend fun collect(collector: FlowCollector<Activity>) {
        upstream.collect(ClientActivityFilter(collector))
    }
}
