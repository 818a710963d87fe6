/*
 * Dependency contract for native-ad providers: the logging dependencies, plus the logger container
 * itself and a connection manager.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead.di

import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.web.ConnectionManager

internal interface NativeAdProviderDi : NativeAdLoggerDi {

    val loggerDi: NativeAdLoggerDi
    val connectionManager: ConnectionManager

}
