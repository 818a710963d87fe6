/*
 * Adds the LAT flag to an analytics event as an integer, 1 when LAT is enabled and 0 otherwise,
 * read fresh on each call.
 */
package com.lorrafen.consent2.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent2.lat.LatProvider

private const val LAT: String = "lat"

internal class LatStateProvider(
    private val latProvider: LatProvider
) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(
            key = LAT,
            value = if (latProvider.isLatEnabled) 1 else 0
        )
    }
}
