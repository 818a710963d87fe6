package com.lorrafen.ads.controller.analytics

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.provider.AnalyticsInfoProvider

/**
 * Provides access to the basic ad info while controller is in loading state.
 */
interface AdControllerLoadStateInfo : AnalyticsInfoProvider {

    val type: AdType
    val impressionId: String
    /**
     * provider, network and creativeId are nullable and may be absent while loading.
     */
    val provider: AdProvider?
    val network: AdNetwork?
    val creativeId: String?
}
