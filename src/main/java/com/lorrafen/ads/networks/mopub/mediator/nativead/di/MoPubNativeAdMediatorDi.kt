package com.lorrafen.ads.networks.mopub.mediator.nativead.di

import android.content.Context
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.mediator.native_.di.NativeAdProviderDi
import com.lorrafen.ads.networks.mopub.MoPubWrapper

/**
 * Dependency injection holder for the MoPub native ad mediator.
 */
internal class MoPubNativeAdMediatorDi(
    val context: Context,
    val moPubWrapper: MoPubWrapper,
    val providerLogger: MoPubWaterfallAttemptLogger,
    private val providerDi: NativeAdProviderDi
) : NativeAdProviderDi by providerDi
