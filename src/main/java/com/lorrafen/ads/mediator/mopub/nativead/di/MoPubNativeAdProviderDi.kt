/*
 * Bundles a context, the MoPub mediator, its waterfall attempt logger and the starting ad-type
 * config with the shared native provider dependencies.
 */
package com.lorrafen.ads.mediator.mopub.nativead.di

import android.content.Context
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.mediator.config.AdTypeMediatorConfig
import com.lorrafen.ads.networks.mopub.MoPubMediator

/**
 * Kotlin delegation forwards every NativeAdProviderDi member to providerDi, so only these four
 * properties are held here.
 */
internal class MoPubNativeAdProviderDi(
    val context: Context,
    val moPubMediator: MoPubMediator,
    val providerLogger: MoPubWaterfallAttemptLogger,
    val initialConfig: AdTypeMediatorConfig,
    providerDi: NativeAdProviderDi
) : NativeAdProviderDi by providerDi
