/*
 * Plain holder implementing EventInfoConfig over a map given at construction.
 */
package com.lorrafen.analytics.csv

import com.lorrafen.analytics.event.EventInfo

internal class EventInfoConfigImpl(
    override val eventInfoMap: Map<String, EventInfo>
) : EventInfoConfig
