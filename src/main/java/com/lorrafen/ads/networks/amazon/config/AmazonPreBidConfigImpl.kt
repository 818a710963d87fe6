/*
 * Immutable data class holding the six Amazon pre-bid values; the data class supplies equality,
 * hashing and copy.
 */
package com.lorrafen.ads.networks.amazon.config

internal data class AmazonPreBidConfigImpl(
    override val isBannerEnabled: Boolean,
    override val bannerSlotUuid: String,
    override val isInterstitialEnabled: Boolean,
    override val interstitialSlotUuid: String,
    override val isRewardedEnabled: Boolean,
    override val rewardedSlotUuid: String
) : AmazonPreBidConfig
