/*
 * Bundles the MoPub wrapper, waterfall attempt logger and concurrency limit for banner mediation,
 * and forwards every BannerProviderDi member to providerDi through Kotlin delegation.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner.di

import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.controller.banner.di.BannerProviderDi
import com.lorrafen.ads.networks.mopub.MoPubWrapper

class MoPubBannerMediatorDi(
    val moPubWrapper: MoPubWrapper,
    val logger: MoPubWaterfallAttemptLogger,
    val maxConcurrency: Int,
    private val providerDi: BannerProviderDi
) : BannerProviderDi by providerDi {
}
