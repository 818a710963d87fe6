/*
 * Fulfils the banner contract by delegating every logger member to the given loggerDi.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner.di

import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi

class BannerProviderDiImpl(
    override val loggerDi: BannerLoggerDi,
) : BannerProviderDi, BannerLoggerDi by loggerDi
