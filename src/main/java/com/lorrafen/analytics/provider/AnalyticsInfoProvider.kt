package com.lorrafen.analytics.provider

import com.lorrafen.PublicApi
import com.lorrafen.analytics.event.Event

/**
 * Provides parameters for analytics event.
 */
@PublicApi
interface AnalyticsInfoProvider {

    /**
     * Attach parameters to analytic event.
     *
     * @param eventBuilder Instance of [Event.Builder] to add parameter.
     */
    fun attachToEvent(eventBuilder: Event.Builder)
}
