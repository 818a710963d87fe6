/*
 * Data-class implementation of BidConfig; isEnabled comes from the interface default, which reads
 * preBidConfig.
 */
package com.lorrafen.ads.bid.config

import com.lorrafen.ads.bid.BidManagerMode

data class BidConfigImpl(
    @BidManagerMode
    override val mode: Int,

    override val preBidConfig: PreBidConfig
) : BidConfig
