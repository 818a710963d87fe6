/*
 * Adds to the banner logger dependencies a direct handle on the logger holder itself.
 */
package com.lorrafen.ads.controller.banner.di

import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi

interface BannerProviderDi : BannerLoggerDi {
    val loggerDi: BannerLoggerDi
}
