/*
 * Plain holder for AmazonConfig values. Being a data class, it has value equality, which
 * AmazonWrapperImpl's config setter relies on to skip unchanged configs.
 */
package com.lorrafen.ads.networks.amazon.config

import com.lorrafen.ads.networks.amazon.prebid.config.AmazonPreBidConfig

internal data class AmazonConfigImpl(
    override val isEnabled: Boolean,
    override val appKey: String,
    override val slotPrices: Map<String, Float>,
    override val preBidBannerConfig: AmazonPreBidConfig,
    override val preBidInterstitialConfig: AmazonPreBidConfig,
    override val preBidRewardedConfig: AmazonPreBidConfig
) : AmazonConfig
