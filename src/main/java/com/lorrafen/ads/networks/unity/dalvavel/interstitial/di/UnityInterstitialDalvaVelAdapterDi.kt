/*
 * Bundles the Unity interstitial provider with an InterstitialProviderDi and delegates every
 * interface member to the wrapped providerDi.
 */
package com.lorrafen.ads.networks.unity.dalvavel.interstitial.di

import com.lorrafen.ads.controller.interstitial.di.InterstitialProviderDi
import com.lorrafen.ads.networks.unity.dalvavel.interstitial.UnityInterstitialDalvaVelProvider

class UnityInterstitialDalvaVelAdapterDi(
    val unityDalvaVelProvider: UnityInterstitialDalvaVelProvider,
    providerDi: InterstitialProviderDi
) : InterstitialProviderDi by providerDi
