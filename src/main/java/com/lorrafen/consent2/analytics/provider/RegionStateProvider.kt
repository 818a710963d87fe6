/*
 * Adds the detected region to an analytics event as an integer code under the applies key, read
 * from the provider on each call.
 */
package com.lorrafen.consent2.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.applies.Region

private const val APPLIES: String = "applies"

/**
 * Unknown is -1, so 0 means a known region outside EU and US_CA rather than missing data.
 */
private const val REGION_UNKNOWN: Int = -1
private const val REGION_OTHER: Int = 0
private const val REGION_EU: Int = 1
private const val REGION_US_CA: Int = 2

internal class RegionStateProvider(
    private val appliesProvider: AppliesProvider
) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder.set(
            key = APPLIES,
            value = appliesProvider.region.mapValue()
        )
    }

    private fun Region.mapValue(): Int {
        return when (this) {
            Region.UNKNOWN -> REGION_UNKNOWN
            Region.OTHER -> REGION_OTHER
            Region.EU -> REGION_EU
            Region.US_CA -> REGION_US_CA
        }
    }
}
