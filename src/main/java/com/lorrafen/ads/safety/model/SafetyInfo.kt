package com.lorrafen.ads.safety.model

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

/**
 * Describes one ad impression for safety reporting. As an AnalyticsInfoProvider, it can add these
 * fields to analytics events.
 */
interface SafetyInfo : AnalyticsInfoProvider {

    /**
     * Safety impression id.
     */
    val id: ImpressionId

    /**
     * Ad type.
     */
    val adType: AdType

    /**
     * Ad creative id.
     */
    val creativeId: String

    /**
     * Ad network.
     */
    val adNetwork: AdNetwork
}
