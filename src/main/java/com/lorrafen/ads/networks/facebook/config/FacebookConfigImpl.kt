package com.lorrafen.ads.networks.facebook.config

import com.lorrafen.ads.networks.facebook.prebid.config.FacebookPreBidConfig

/**
 * Config for Facebook AdNetwork.
 *
 * @param isEnabled - Network status for all ad types and mediation providers.
 * @param appId - Facebook appId key.
 * @param preBidBannerConfig - Facebook PreBid config for Banner ads.
 * @param preBidInterstitialConfig - Facebook PreBid config for Interstitial ads.
 * @param preBidRewardedConfig - Facebook PreBid config for Rewarded ads.
 */
internal data class FacebookConfigImpl(
    override val isEnabled: Boolean,
    override val appId: String,
    override val preBidBannerConfig: FacebookPreBidConfig,
    override val preBidInterstitialConfig: FacebookPreBidConfig,
    override val preBidRewardedConfig: FacebookPreBidConfig
) : FacebookConfig
