/*
 * Assembles the fixed set of interstitial dalvavel adapters that an interstitial manager reads for
 * each auction. For each network, a di wrapper is built from that network's provider and the one
 * shared providerDi, and the wrapper is the only argument to the adapter's constructor. The set is
 * created once, when the factory is constructed, so every later read of adapters returns these
 * same instances.
 */
package com.lorrafen.ads.dalvavel.interstitial

import com.lorrafen.ads.controller.interstitial.di.InterstitialProviderDi
import com.lorrafen.ads.networks.admob.dalvavel.interstitial.AdMobInterstitialDalvaVelAdapter
import com.lorrafen.ads.networks.admob.dalvavel.interstitial.AdMobInterstitialDalvaVelProvider
import com.lorrafen.ads.networks.admob.dalvavel.interstitial.di.AdMobInterstitialDalvaVelAdapterDi
import com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial.BidMachineInterstitialDalvaVelAdapter
import com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial.BidMachineInterstitialDalvaVelProvider
import com.lorrafen.ads.networks.bidmachine.dalvavel.interstitial.di.BidMachineInterstitialDalvaVelAdapterDi
import com.lorrafen.ads.networks.miterix.dalvavel.interstitial.MiterixInterstitialDalvaVelAdapter
import com.lorrafen.ads.networks.miterix.dalvavel.interstitial.MiterixInterstitialDalvaVelProvider
import com.lorrafen.ads.networks.miterix.dalvavel.interstitial.di.MiterixInterstitialDalvaVelAdapterDi
import com.lorrafen.ads.networks.unity.dalvavel.interstitial.UnityInterstitialDalvaVelAdapter
import com.lorrafen.ads.networks.unity.dalvavel.interstitial.UnityInterstitialDalvaVelProvider
import com.lorrafen.ads.networks.unity.dalvavel.interstitial.di.UnityInterstitialDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelAdapterFactory

/**
 * Builds one interstitial adapter per supported network. Each adapter pairs its network's dalvavel
 * provider with the shared providerDi.
 */
internal class InterstitialDalvaVelAdapterFactory(
    providerDi: InterstitialProviderDi,
    ralneLiaProvider: AdMobInterstitialDalvaVelProvider,
    bidMachineBidProvider: BidMachineInterstitialDalvaVelProvider,
    miterixDalvaVelProvider: MiterixInterstitialDalvaVelProvider,
    unityDalvaVelProvider: UnityInterstitialDalvaVelProvider
) : DalvaVelAdapterFactory<InterstitialDalvaVelAdapter> {
    /**
     * Built as a property initializer, so all four network adapters exist as soon as the factory
     * does, even if no auction ever runs. To add a network, add a provider parameter and one more
     * entry here. setOf keeps this insertion order when the set is iterated.
     */
    override val adapters: Set<InterstitialDalvaVelAdapter> = setOf(
        AdMobInterstitialDalvaVelAdapter(AdMobInterstitialDalvaVelAdapterDi(ralneLiaProvider, providerDi)),
        BidMachineInterstitialDalvaVelAdapter(BidMachineInterstitialDalvaVelAdapterDi(bidMachineBidProvider, providerDi)),
        MiterixInterstitialDalvaVelAdapter(MiterixInterstitialDalvaVelAdapterDi(miterixDalvaVelProvider, providerDi)),
        UnityInterstitialDalvaVelAdapter(UnityInterstitialDalvaVelAdapterDi(unityDalvaVelProvider, providerDi))
    )
}
