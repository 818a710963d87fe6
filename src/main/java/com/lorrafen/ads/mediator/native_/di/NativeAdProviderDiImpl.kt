/*
 * Holds the given connection manager and logger dependencies, and forwards every NativeAdLoggerDi
 * member to loggerDi through Kotlin delegation.
 */
package com.lorrafen.ads.mediator.native_.di

import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.web.ConnectionManager

internal class NativeAdProviderDiImpl(
    override val connectionManager: ConnectionManager,
    override val loggerDi: NativeAdLoggerDi
) : NativeAdProviderDi, NativeAdLoggerDi by loggerDi
