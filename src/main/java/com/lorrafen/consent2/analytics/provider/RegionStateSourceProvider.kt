/*
 * Records how the region was obtained, as a string under one key. A manual source always reports
 * no response, while a server source reports which kind of server region came back. The region
 * itself is read from the provider only for server sources.
 */
@file:JvmName("RegionSourceProviderKt")

package com.lorrafen.consent2.analytics.provider

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.applies.Region
import com.lorrafen.consent2.applies.RegionSource

private const val SOURCE: String = "region_detection"

private const val SOURCE_NO_RESPONSE = "no_response"
private const val SOURCE_EU_SERVER = "eu_server"
private const val SOURCE_CA_SERVER = "ca_server"
private const val SOURCE_OTHER_SERVER = "non_eu_server"

internal class RegionStateSourceProvider(
    private val appliesProvider: AppliesProvider
) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        val value = when (appliesProvider.regionSource) {
            RegionSource.MANUAL -> SOURCE_NO_RESPONSE
            RegionSource.SERVER -> appliesProvider.region.mapValue()
        }

        eventBuilder.set(
            key = SOURCE,
            value = value
        )
    }

    private fun Region.mapValue(): String {
        return when (this) {
            Region.OTHER -> SOURCE_OTHER_SERVER
            Region.EU -> SOURCE_EU_SERVER
            Region.US_CA -> SOURCE_CA_SERVER
            // An unknown region from a server source yields an empty string rather than
            // no_response.
            Region.UNKNOWN -> ""
        }
    }
}
