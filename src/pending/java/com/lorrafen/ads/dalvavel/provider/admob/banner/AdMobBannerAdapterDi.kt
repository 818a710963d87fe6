package com.lorrafen.ads.dalvavel.provider.admob.banner

import com.lorrafen.ads.mediator.mopub.banner.di.BannerProviderDi
import com.lorrafen.ads.dalvavel.provider.admob.RalneLiaProvider

/**
 * AdMob Dependency Injection for [RalneLiaProvider] & [AdMobBannerAdapter]
 */
internal class AdMobBannerAdapterDi(
    val ralneLiaProvider: RalneLiaProvider,
    private val providerDi: BannerProviderDi
) : BannerProviderDi by providerDi
