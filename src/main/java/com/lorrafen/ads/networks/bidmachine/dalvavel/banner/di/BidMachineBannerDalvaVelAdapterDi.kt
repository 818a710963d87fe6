package com.lorrafen.ads.networks.bidmachine.dalvavel.banner.di

import com.lorrafen.ads.controller.banner.di.BannerProviderDi
import com.lorrafen.ads.networks.bidmachine.dalvavel.banner.BidMachineBannerDalvaVelProvider

/**
 * Every BannerProviderDi member is delegated to providerDi. This class only adds dalvaVelProvider.
 */
internal class BidMachineBannerDalvaVelAdapterDi(
    val dalvaVelProvider: BidMachineBannerDalvaVelProvider,
    private val providerDi: BannerProviderDi
) : BannerProviderDi by providerDi
