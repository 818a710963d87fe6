/*
 * Read-only lookup from event name to its EventInfo, with an empty instance for use before any
 * config loads.
 */
package com.lorrafen.analytics.csv

import com.lorrafen.analytics.event.EventInfo

interface EventInfoConfig {

    val eventInfoMap: Map<String, EventInfo>

    companion object {
        fun empty(): EventInfoConfig = EventInfoConfigImpl(emptyMap())
    }
}
