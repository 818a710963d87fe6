/*
 * Immutable data-class implementation of PreBidConfig that keeps every value as a constructor
 * property, so two configs with equal fields compare equal.
 */
package com.lorrafen.ads.bid.config

import com.lorrafen.ads.AdNetwork

data class PreBidConfigImpl(
    override val isEnabled: Boolean,
    val defaultMinPrice: Float,
    val minPriceByNetwork: Map<AdNetwork, Float>,
    override val firstAttemptEnabled: Boolean,
    override val firstAttemptTimeout: Long
) : PreBidConfig {

    override fun getMinPrice(network: AdNetwork): Float {
        // Networks absent from minPriceByNetwork fall back to defaultMinPrice.
        return minPriceByNetwork[network] ?: defaultMinPrice
    }

}
