/*
 * Assembles the fixed set of rewarded dalvavel adapters that a rewarded manager reads for each
 * auction. For each network, a di wrapper pairs that network's provider with the shared
 * providerDi, and the wrapper is passed to the adapter's constructor. The set is built once, when
 * the factory is constructed.
 */
package com.lorrafen.ads.dalvavel.rewarded

import com.lorrafen.ads.controller.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.networks.admob.dalvavel.rewarded.AdMobRewardedDalvaVelAdapter
import com.lorrafen.ads.networks.admob.dalvavel.rewarded.AdMobRewardedDalvaVelProvider
import com.lorrafen.ads.networks.admob.dalvavel.rewarded.di.AdMobRewardedDalvaVelAdapterDi
import com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded.BidMachineRewardedDalvaVelAdapter
import com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded.BidMachineRewardedDalvaVelProvider
import com.lorrafen.ads.networks.bidmachine.dalvavel.rewarded.di.BidMachineRewardedDalvaVelAdapterDi
import com.lorrafen.ads.networks.unity.dalvavel.rewarded.UnityRewardedDalvaVelAdapter
import com.lorrafen.ads.networks.unity.dalvavel.rewarded.UnityRewardedDalvaVelProvider
import com.lorrafen.ads.networks.unity.dalvavel.rewarded.di.UnityRewardedDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelAdapterFactory

/**
 * Builds one rewarded adapter per network. Unlike the interstitial factory, there is no
 * Miterix adapter.
 */
internal class RewardedDalvaVelAdapterFactory(
    providerDi: RewardedProviderDi,
    ralneLiaProvider: AdMobRewardedDalvaVelProvider,
    bidMachineBidProvider: BidMachineRewardedDalvaVelProvider,
    unityBidProvider: UnityRewardedDalvaVelProvider
) : DalvaVelAdapterFactory<RewardedDalvaVelAdapter> {
    /**
     * Built eagerly as a property initializer, so these three adapter instances are reused by
     * every auction. setOf keeps this insertion order when the set is iterated.
     */
    override val adapters: Set<RewardedDalvaVelAdapter> = setOf(
        AdMobRewardedDalvaVelAdapter(AdMobRewardedDalvaVelAdapterDi(ralneLiaProvider, providerDi)),
        BidMachineRewardedDalvaVelAdapter(BidMachineRewardedDalvaVelAdapterDi(bidMachineBidProvider, providerDi)),
        UnityRewardedDalvaVelAdapter(UnityRewardedDalvaVelAdapterDi(unityBidProvider, providerDi))
    )
}
