/*
 * Bundles the MoPub rewarded mediator, waterfall attempt logger and initial ad type config with a
 * shared dependency set, forwarding every RewardedProviderDi member to the wrapped providerDi.
 */
package com.lorrafen.ads.mediator.mopub.rewarded.di

import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.networks.mopub.MoPubRewardedMediator

internal class MoPubRewardedProviderDi(
    val moPubRewardedMediator: MoPubRewardedMediator,
    val providerLogger: MoPubWaterfallAttemptLogger,
    val initialConfig: AdTypeMediatorConfig,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi by providerDi
