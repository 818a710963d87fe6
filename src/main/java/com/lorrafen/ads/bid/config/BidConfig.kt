/*
 * Pairs a bid manager mode with a pre-bid config and forwards that config's enabled flag.
 */
package com.lorrafen.ads.bid.config

import com.lorrafen.ads.bid.BidManagerMode

interface BidConfig {

    @BidManagerMode
    val mode: Int

    val preBidConfig: PreBidConfig

    val isEnabled: Boolean
        get() = preBidConfig.isEnabled

}
