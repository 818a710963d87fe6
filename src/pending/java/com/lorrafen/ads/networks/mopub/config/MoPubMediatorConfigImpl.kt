/*
 * Immutable value holder for the mediator config. Being a data class, two instances with equal
 * fields compare equal.
 */
package com.lorrafen.ads.networks.mopub.config

internal data class MoPubMediatorConfigImpl(
    override val isBannerEnabled: Boolean,
    override val bannerAdUnitId: String,
    override val isInterstitialEnabled: Boolean,
    override val interstitialAdUnitId: String,
    override val isRewardedEnabled: Boolean,
    override val rewardedAdUnitId: String,
    override val isNativeAdEnabled: Boolean,
    override val nativeAdUnitId: String
) : MoPubMediatorConfig
