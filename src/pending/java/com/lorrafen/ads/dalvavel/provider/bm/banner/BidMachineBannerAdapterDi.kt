package com.lorrafen.ads.dalvavel.provider.bm.banner

import com.lorrafen.ads.mediator.mopub.banner.di.BannerProviderDi
import com.lorrafen.ads.dalvavel.provider.bm.BidMachineDalvaVelProvider

/**
 * All BannerProviderDi members are delegated to providerDi; only dalvaVelProvider is added.
 */
class BidMachineBannerAdapterDi(
    val dalvaVelProvider: BidMachineDalvaVelProvider,
    providerDi: BannerProviderDi
) : BannerProviderDi by providerDi
