/*
 * Adds a MoPub rewarded mediator, waterfall attempt logger and initial ad type config to an
 * existing rewarded provider dependency set.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded.di

import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.rewarded.MoPubRewardedMediator

/**
 * Delegation forwards all RewardedProviderDi members, logger ones included, to providerDi.
 */
internal class MoPubRewardedProviderDi(
    val moPubRewardedMediator: MoPubRewardedMediator,
    val providerLogger: MoPubWaterfallAttemptLogger,
    val initialConfig: AdTypeMediatorConfig,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi by providerDi
