/*
 * Satisfies BannerLoggerDi by delegating every member to loggerDi, while also exposing it.
 */
package com.lorrafen.ads.controller.banner.di

import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi

class BannerProviderDiImpl(
    override val loggerDi: BannerLoggerDi
) : BannerProviderDi,
    BannerLoggerDi by loggerDi
