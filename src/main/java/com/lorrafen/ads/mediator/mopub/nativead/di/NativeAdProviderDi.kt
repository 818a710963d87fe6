/*
 * Describes what a native ad provider needs: a connection manager and the logger dependencies,
 * which it both inherits and exposes as one object.
 */
package com.lorrafen.ads.mediator.mopub.nativead.di

import com.lorrafen.ads.controller.nativead.analytics.di.NativeAdLoggerDi
import com.lorrafen.web.ConnectionManager

interface NativeAdProviderDi : NativeAdLoggerDi {
    val connectionManager: ConnectionManager

    /**
     * Current [NativeAdLoggerDi] dependencies.
     */
    val loggerDi: NativeAdLoggerDi
}
