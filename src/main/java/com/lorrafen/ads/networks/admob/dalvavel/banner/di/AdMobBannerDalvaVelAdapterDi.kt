package com.lorrafen.ads.networks.admob.dalvavel.banner.di

import com.lorrafen.ads.controller.banner.di.BannerProviderDi
import com.lorrafen.ads.networks.admob.dalvavel.banner.AdMobBannerDalvaVelProvider

/**
 * Main Dependency provider for [AdMobBannerDalvaVelAdapter]
 */
internal class AdMobBannerDalvaVelAdapterDi(
    val ralneLiaProvider: AdMobBannerDalvaVelProvider,
    providerDi: BannerProviderDi
) : BannerProviderDi by providerDi
