/*
 * Combines the BidMachine provider with the shared interstitial dependencies, delegating every
 * InterstitialProviderDi member to providerDi, so the adapter takes both from one object.
 */
package com.lorrafen.ads.dalvavel.provider.bm.interstitial

import com.lorrafen.ads.mediator.mopub.interstitial.di.InterstitialProviderDi
import com.lorrafen.ads.dalvavel.provider.bm.BidMachineDalvaVelProvider

internal class BidMachineInterstitialAdapterDi(
    dalvaVelProvider: BidMachineDalvaVelProvider,
    providerDi: InterstitialProviderDi
) : InterstitialProviderDi by providerDi {

    val dalvaVelProvider: BidMachineDalvaVelProvider = dalvaVelProvider
}
