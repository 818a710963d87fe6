package com.lorrafen.ads.bid

import com.lorrafen.ads.bid.provider.BidAdapterApi

/**
 * Factory for creating bid adapters.
 */
internal interface BidAdapterFactory {

    /**
     * These are the bid adapters this factory supplies.
     */
    val adapters: List<BidAdapterApi>

}
