/*
 * Adds MoPub inputs (mediator, initial ad-type config, waterfall attempt logger and a concurrency
 * cap) to a wrapped banner dependency set, delegating all of its members to it.
 */
package com.lorrafen.ads.mediator.mopub.banner.di

import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.networks.mopub.MoPubMediator

internal class MoPubBannerProviderDi(
    val moPubMediator: MoPubMediator,
    val initialConfig: AdTypeMediatorConfig,
    val logger: MoPubWaterfallAttemptLogger,
    val maxConcurrency: Int,
    private val providerDi: BannerProviderDi
) : BannerProviderDi by providerDi
