/*
 * Combines the bid adapters of a wrapped default factory with those of a debug bid provider.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.bid.provider.BidAdapterApi
import com.lorrafen.ads.networks.debug.prebid.DebugBidProvider

/**
 * Debug implementation of [BidAdapterFactory].
 */
internal class DebugBidAdapterFactoryImpl(
    private val defaultFactory: BidAdapterFactory,
    private val debugBidProvider: DebugBidProvider
) : BidAdapterFactory {

    /**
     * The list is rebuilt on every read: default adapters come first, then debug adapters.
     */
    override val adapters: List<BidAdapterApi> get() {
        val defaultBidProviders = defaultFactory.adapters
        val debugBidProviders = debugBidProvider.adapters
        return defaultBidProviders + debugBidProviders
    }
}
