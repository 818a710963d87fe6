/*
 * Native ad provider dependencies: a connection manager, plus logger dependencies that are both
 * inherited and held as a separate property.
 */
package com.lorrafen.ads.mediator.native_.di

import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.web.ConnectionManager

internal interface NativeAdProviderDi : NativeAdLoggerDi {
    val connectionManager: ConnectionManager
    val loggerDi: NativeAdLoggerDi
}
