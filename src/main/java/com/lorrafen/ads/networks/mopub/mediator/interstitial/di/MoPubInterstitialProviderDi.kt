/*
 * Extends an existing InterstitialProviderDi with MoPub-specific pieces: the mediator, the
 * waterfall attempt logger and the starting ad-type config. All inherited members are forwarded to
 * the wrapped providerDi.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial.di

import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.networks.mopub.mediator.MoPubMediator

internal class MoPubInterstitialProviderDi(
    val moPubMediator: MoPubMediator,
    val providerLogger: MoPubWaterfallAttemptLogger,
    val initialConfig: AdTypeMediatorConfig,
    private val providerDi: InterstitialProviderDi
) : InterstitialProviderDi by providerDi
