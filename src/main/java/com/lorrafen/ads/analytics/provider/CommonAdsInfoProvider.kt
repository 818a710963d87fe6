/*
 * Adds shared ad context to an analytics event builder: connection and orientation always, and,
 * when impression data is given, that data's own fields plus the personalized-ads flag for its
 * network.
 */
package com.lorrafen.ads.analytics.provider

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.analytics.event.Event
import com.lorrafen.web.analytics.provider.ConnectionInfoProvider

class CommonAdsInfoProvider internal constructor(
    private val connectionInfoProvider: ConnectionInfoProvider,
    private val orientationInfoProvider: OrientationInfoProvider,
    private val personalizedAdsInfoProvider: PersonalizedAdsInfoProvider
) {
    fun attachToEvent(
        eventBuilder: Event.Builder,
        data: ImpressionData? = null
    ) {
        connectionInfoProvider.attachToEvent(eventBuilder)
        orientationInfoProvider.attachToEvent(eventBuilder)
        // Without impression data no network is known, so the personalized-ads flag is left off
        // the event.
        data?.let {
            it.attachToEvent(eventBuilder)
            personalizedAdsInfoProvider.attachToEvent(eventBuilder, data.network)
        }
    }
}
