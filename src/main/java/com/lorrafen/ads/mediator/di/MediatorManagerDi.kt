package com.lorrafen.ads.mediator.di

import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.mediator.config.MediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.MoPubMediator
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.banner.BannerProvider
import com.lorrafen.ads.networks.mopub.mediator.interstitial.InterstitialProvider
import com.lorrafen.ads.networks.mopub.mediator.nativead.NativeAdMediatorParams
import com.lorrafen.ads.networks.mopub.mediator.nativead.NativeAdProvider
import com.lorrafen.ads.networks.mopub.mediator.rewarded.RewardedProvider

/**
 * A set of dependencies for [MediatorManagerExt].
 */
internal class MediatorManagerDi(
    val bannerProvider: BannerProvider<AdTypeMediatorConfig, BannerMediatorParams>,
    val interstitialProvider: InterstitialProvider<AdTypeMediatorConfig, Bid>,
    val rewardedProvider: RewardedProvider<AdTypeMediatorConfig, Bid>,
    val nativeAdProvider: NativeAdProvider<AdTypeMediatorConfig, NativeAdMediatorParams>,
    val moPubMediator: MoPubMediator,
    val initialConfig: MediatorConfig
)
