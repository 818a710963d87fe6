/*
 * Bundles banner dependencies: it is itself a banner logger dependency, and also exposes one plus
 * an acceptor.
 */
package com.lorrafen.ads.mediator.mopub.banner.di

import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi
import com.lorrafen.ads.safety.acceptor.BannerAcceptor

internal interface BannerProviderDi : BannerLoggerDi {
    val loggerDi: BannerLoggerDi
    val acceptor: BannerAcceptor
}
