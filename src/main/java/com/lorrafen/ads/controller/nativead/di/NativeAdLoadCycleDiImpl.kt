/*
 * Plain holder implementing NativeAdLoadCycleDi: each property is a constructor val, fixed at
 * construction, and NativeAdComponent supplies all four.
 */
package com.lorrafen.ads.controller.nativead.di

import com.lorrafen.ads.controller.nativead.analytics.NativeAdControllerLogger
import com.lorrafen.ads.mediator.native_.NativeAdMediatorManager
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.web.ConnectionManager

internal class NativeAdLoadCycleDiImpl(
    override val connectionManager: ConnectionManager,
    override val applicationTracker: ApplicationTracker,
    override val mediatorManager: NativeAdMediatorManager,
    override val logger: NativeAdControllerLogger
) : NativeAdLoadCycleDi
