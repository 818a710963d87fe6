/*
 * Declares the pre-bid settings: enable flag, per-network minimum price and first-attempt options.
 */
package com.lorrafen.ads.bid.config

import com.lorrafen.ads.AdNetwork

interface PreBidConfig {

    val isEnabled: Boolean

    fun getMinPrice(network: AdNetwork): Float

    val firstAttemptEnabled: Boolean

    val firstAttemptTimeout: Long

}
