/*
 * Stores a connection manager and a logger dependency set, and answers every NativeAdLoggerDi
 * member by delegating to that same loggerDi.
 */
package com.lorrafen.ads.mediator.mopub.nativead.di

import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.web.ConnectionManager

internal class NativeAdProviderDiImpl(
    override val connectionManager: ConnectionManager,
    override val loggerDi: NativeAdLoggerDi
) : NativeAdProviderDi, NativeAdLoggerDi by loggerDi
