/*
 * Builds the banner dependency set from its two parts, forwarding every banner logger member to
 * the supplied logger dependency by delegation.
 */
package com.lorrafen.ads.mediator.mopub.banner.di

import com.lorrafen.ads.controller.banner.analytics.di.BannerLoggerDi
import com.lorrafen.ads.safety.acceptor.BannerAcceptor

internal class BannerProviderDiImpl(
    override val loggerDi: BannerLoggerDi,
    override val acceptor: BannerAcceptor
) : BannerProviderDi,
    BannerLoggerDi by loggerDi
