/*
 * Default dependency container that stores the connection manager and logger container and answers
 * each logger-interface member by delegating to loggerDi.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead.di

import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.web.ConnectionManager

internal class NativeAdProviderDiImpl(
    override val connectionManager: ConnectionManager,
    override val loggerDi: NativeAdLoggerDi
) : NativeAdProviderDi, NativeAdLoggerDi by loggerDi
