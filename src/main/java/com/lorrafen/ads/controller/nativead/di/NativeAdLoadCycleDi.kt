/*
 * Declares the four read-only dependencies a native ad load cycle needs; NativeAdControllerDi
 * implements it by delegating to a NativeAdLoadCycleDi instance.
 */
package com.lorrafen.ads.controller.nativead.di

import com.lorrafen.ads.controller.nativead.analytics.NativeAdControllerLogger
import com.lorrafen.ads.mediator.native_.NativeAdMediatorManager
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.web.ConnectionManager

/**
 * Base DI container for native ad load cycle
 */
internal interface NativeAdLoadCycleDi {
    val connectionManager: ConnectionManager
    val applicationTracker: ApplicationTracker
    val mediatorManager: NativeAdMediatorManager
    val logger: NativeAdControllerLogger
}
