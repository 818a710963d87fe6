package com.lorrafen.ads.networks.miterix.dalvavel.banner.di

import com.lorrafen.ads.controller.banner.di.BannerProviderDi
import com.lorrafen.ads.networks.miterix.dalvavel.banner.MiterixBannerDalvaVelProvider

/**
 * Dependencies for the Miterix banner post-bid adapter.
 */
internal class MiterixBannerDalvaVelAdapterDi(
    val miterixDalvaVelProvider: MiterixBannerDalvaVelProvider,
    private val providerDi: BannerProviderDi
) : BannerProviderDi by providerDi
