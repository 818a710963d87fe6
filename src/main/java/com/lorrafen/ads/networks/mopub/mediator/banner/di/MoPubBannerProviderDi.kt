package com.lorrafen.ads.networks.mopub.mediator.banner.di

import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.MoPubMediator

/**
 * DI component client.
 */
internal class MoPubBannerProviderDi(
    val moPubMediator: MoPubMediator,
    val initialConfig: AdTypeMediatorConfig,
    val logger: MoPubWaterfallAttemptLogger,
    val maxConcurrency: Int,
    private val providerDi: BannerProviderDi,
) : BannerProviderDi by providerDi
