/*
 * Adds the fixed ads module version string to each event builder passed to attachToEvent, under
 * the ADS_MODULE key.
 */
package com.lorrafen.ads.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

class AdsModuleVersionProvider : AnalyticsInfoProvider {
    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(ADS_MODULE, "3.3.0")
    }
}
