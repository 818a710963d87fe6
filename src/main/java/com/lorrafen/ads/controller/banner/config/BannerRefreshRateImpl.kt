/*
 * Holds banner timing, letting per-network show times override one default.
 */
package com.lorrafen.ads.controller.banner.config

import com.lorrafen.ads.AdNetwork

data class BannerRefreshRateImpl(
    val defaultTimeShowMillis: Long,
    val timeShowMillisByNetwork: Map<AdNetwork, Long>,
    override val precacheTimeLoadMillis: Long,
    override val switchBarrier: Int
) : BannerRefreshRate {
    override fun getTimeShowMillis(network: AdNetwork?): Long {
        // A null network, or one absent from the map, gets defaultTimeShowMillis.
        return network?.let { timeShowMillisByNetwork[it] } ?: defaultTimeShowMillis
    }
}
