/*
 * Describes one ad impression: its id, request and load times, network, ad unit, type, revenue and
 * creative. As an AnalyticsInfoProvider it can attach these values to an event.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

interface ImpressionData : AnalyticsInfoProvider {
    val id: ImpressionId
    val requestedTimestamp: Long
    val loadedTimestamp: Long
    val network: AdNetwork
    val adUnit: String
    val adType: AdType

    val revenue: Double
    val networkPublisherRevenue: Double?
    val creativeId: String?
}

private const val NETWORK_PUBLISHER_REVENUE = "nwk_revenue"

internal const val NETWORK_NAME = "networkName"
private const val AD_UNIT = "adunit"
private const val REVENUE = "revenue"
const val CREATIVE_ID = "creativeId"

internal const val UNKNOWN = "unknown"
