/*
 * Identifies an impression by a string id it can attach to events.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.analytics.provider.AnalyticsInfoProvider

interface ImpressionId : AnalyticsInfoProvider {
    val id: String
}

private const val IMPRESSION_ID = "impression_id"
