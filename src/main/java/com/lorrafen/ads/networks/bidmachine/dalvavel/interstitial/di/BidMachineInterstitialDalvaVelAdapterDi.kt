/*
 * Wraps an interstitial provider dependency set and adds the BidMachine provider, delegating every
 * InterstitialProviderDi member to the wrapped instance.
 */
package com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial.di

import com.lorrafen.ads.controller.interstitial.di.InterstitialProviderDi
import com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial.BidMachineInterstitialDalvaVelProvider

internal class BidMachineInterstitialDalvaVelAdapterDi(
    val dalvaVelProvider: BidMachineInterstitialDalvaVelProvider,
    private val providerDi: InterstitialProviderDi
) : InterstitialProviderDi by providerDi
