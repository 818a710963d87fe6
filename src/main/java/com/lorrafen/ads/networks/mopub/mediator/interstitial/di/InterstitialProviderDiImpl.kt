/*
 * Supplies InterstitialProviderDi from constructor arguments. Every InterstitialLoggerDi member is
 * forwarded to the passed loggerDi by Kotlin interface delegation, so the same object is reachable
 * directly and through the loggerDi property.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial.di

import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

internal class InterstitialProviderDiImpl(
    override val connectionManager: ConnectionManager,
    override val activityTracker: ActivityTracker,
    override val sessionTracker: SessionTracker,
    override val applicationTracker: ApplicationTracker,
    override val loggerDi: InterstitialLoggerDi
) : InterstitialProviderDi,
    InterstitialLoggerDi by loggerDi
