/*
 * Banner dependency contract that acts as a banner logger component and also exposes one.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner.di

import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi

/**
 * DI component client.
 */
interface BannerProviderDi : BannerLoggerDi {
    val loggerDi: BannerLoggerDi
}
