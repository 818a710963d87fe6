/*
 * Builds the fixed set of banner adapters, one per ad network, which the banner manager reads
 * through the adapters property both to register containers and to run auctions. The constructor
 * takes one provider for each network plus a shared BannerProviderDi. Each provider is paired with
 * providerDi in a network-specific Di holder before its adapter is built. Adding a network means
 * adding a constructor parameter and an entry in the set, and its position in that set decides
 * where it falls in iteration order.
 */
package com.lorrafen.ads.dalvavel.banner

import com.lorrafen.ads.controller.banner.di.BannerProviderDi
import com.lorrafen.ads.networks.admob.dalvavel.banner.AdMobBannerDalvaVelAdapter
import com.lorrafen.ads.networks.admob.dalvavel.banner.AdMobBannerDalvaVelProvider
import com.lorrafen.ads.networks.admob.dalvavel.banner.di.AdMobBannerDalvaVelAdapterDi
import com.lorrafen.ads.networks.bidmachine.dalvavel.banner.BidMachineBannerDalvaVelAdapter
import com.lorrafen.ads.networks.bidmachine.dalvavel.banner.BidMachineBannerDalvaVelProvider
import com.lorrafen.ads.networks.bidmachine.dalvavel.banner.di.BidMachineBannerDalvaVelAdapterDi
import com.lorrafen.ads.networks.miterix.dalvavel.banner.MiterixBannerDalvaVelAdapter
import com.lorrafen.ads.networks.miterix.dalvavel.banner.MiterixBannerDalvaVelProvider
import com.lorrafen.ads.networks.miterix.dalvavel.banner.di.MiterixBannerDalvaVelAdapterDi
import com.lorrafen.ads.networks.smaato.dalvavel.banner.SmaatoBannerDalvaVelAdapter
import com.lorrafen.ads.networks.smaato.dalvavel.banner.SmaatoBannerDalvaVelProvider
import com.lorrafen.ads.networks.smaato.dalvavel.banner.di.SmaatoBannerDalvaVelAdapterDi
import com.lorrafen.ads.dalvavel.DalvaVelAdapterFactory

/**
 * ralneLiaProvider is the provider handed to the AdMob adapter. The parameters are plain
 * constructor arguments rather than properties, so they are read only while adapters is
 * initialized.
 */
internal class BannerDalvaVelAdapterFactory(
    providerDi: BannerProviderDi,
    ralneLiaProvider: AdMobBannerDalvaVelProvider,
    bidMachineBidProvider: BidMachineBannerDalvaVelProvider,
    smaatoBannerDalvaVelProvider: SmaatoBannerDalvaVelProvider,
    miterixBannerDalvaVelProvider: MiterixBannerDalvaVelProvider
) : DalvaVelAdapterFactory<BannerDalvaVelAdapter> {

    /**
     * Built once per factory, so every load and register call shares these same four adapter
     * instances. setOf keeps insertion order, so iteration runs AdMob, BidMachine, Smaato, then
     * Miterix. Each adapter wraps its own network provider plus the shared providerDi.
     */
    override val adapters: Set<BannerDalvaVelAdapter> = setOf(
        AdMobBannerDalvaVelAdapter(AdMobBannerDalvaVelAdapterDi(ralneLiaProvider, providerDi)),
        BidMachineBannerDalvaVelAdapter(BidMachineBannerDalvaVelAdapterDi(bidMachineBidProvider, providerDi)),
        SmaatoBannerDalvaVelAdapter(SmaatoBannerDalvaVelAdapterDi(smaatoBannerDalvaVelProvider, providerDi)),
        MiterixBannerDalvaVelAdapter(MiterixBannerDalvaVelAdapterDi(miterixBannerDalvaVelProvider, providerDi))
    )
}
