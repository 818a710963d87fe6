/*
 * Pairs the provider with the interstitial dependencies and forwards each InterstitialProviderDi
 * member to providerDi through class delegation.
 */
package com.lorrafen.ads.dalvavel.provider.admob.interstitial

import com.lorrafen.ads.mediator.mopub.interstitial.di.InterstitialProviderDi
import com.lorrafen.ads.dalvavel.provider.admob.RalneLiaProvider

internal class AdMobInterstitialAdapterDi(
    val ralneLiaProvider: RalneLiaProvider,
    private val providerDi: InterstitialProviderDi
) : InterstitialProviderDi by providerDi
