/*
 * Pairs an AdMobInterstitialDalvaVelProvider, exposed as ralneLiaProvider, with an
 * InterstitialProviderDi whose members it forwards to providerDi through Kotlin class delegation.
 */
package com.lorrafen.ads.networks.admob.dalvavel.interstitial.di

import com.lorrafen.ads.controller.interstitial.di.InterstitialProviderDi
import com.lorrafen.ads.networks.admob.dalvavel.interstitial.AdMobInterstitialDalvaVelProvider

internal class AdMobInterstitialDalvaVelAdapterDi(
    val ralneLiaProvider: AdMobInterstitialDalvaVelProvider,
    providerDi: InterstitialProviderDi
) : InterstitialProviderDi by providerDi
