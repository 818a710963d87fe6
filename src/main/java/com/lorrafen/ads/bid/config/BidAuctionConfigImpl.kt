/*
 * Immutable data-class holder for auction settings; configs with equal field values compare equal
 * and support copy().
 */
package com.lorrafen.ads.bid.config

internal data class BidAuctionConfigImpl(
    override val isEnabled: Boolean,
    @BidAuctionMode override val mode: Int,
    override val minPrice: Float,
    override val auctionTimeoutMillis: Long,
    override val isAdaptiveAuctionTimeoutEnabled: Boolean,
    override val maxAdaptiveAuctionTimeoutMillis: Long
) : BidAuctionConfig
