/*
 * Adds MoPub pieces to a shared InterstitialProviderDi: the mediator, a waterfall attempt logger
 * and the starting mediator config. Every inherited member is forwarded to providerDi.
 */
package com.lorrafen.ads.mediator.mopub.interstitial.di

import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.networks.mopub.MoPubMediator

@Suppress("PropertyName", "VariableNaming")
internal class MoPubInterstitialProviderDi(
    val moPubMediator: MoPubMediator,
    val providerLogger: MoPubWaterfallAttemptLogger,
    val initialConfig: AdTypeMediatorConfig,
    private val providerDi: InterstitialProviderDi
) : InterstitialProviderDi by providerDi
