package com.lorrafen.analytics.ets

import com.lorrafen.PublicApi
import com.lorrafen.analytics.ets.domain.EtsEvent

/**
 * Public tracking entry point; EtsTracker implements it.
 */
@PublicApi
interface EtsTrackerApi {

    /**
     * Tracks the given ETS event.
     *
     * @param event event to track.
     */
    fun trackEvent(event: EtsEvent)

}
