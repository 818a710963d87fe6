/*
 * Builds an InterstitialProviderDi from dependencies passed to the constructor. Each one is stored
 * as a read-only property, so the set of dependencies is fixed once the object is constructed.
 */
package com.lorrafen.ads.mediator.mopub.interstitial.di

import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.safety.acceptor.InterstitialAcceptor
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

/**
 * Class delegation forwards every InterstitialLoggerDi member to the loggerDi argument, so the
 * inherited logger behaviour and the loggerDi property come from the same object.
 */
@Suppress("PropertyName", "VariableNaming")
internal class InterstitialProviderDiImpl(
    override val connectionManager: ConnectionManager,
    override val activityTracker: ActivityTracker,
    override val sessionTracker: SessionTracker,
    override val applicationTracker: ApplicationTracker,
    override val loggerDi: InterstitialLoggerDi,
    override val acceptor: InterstitialAcceptor
) : InterstitialProviderDi, InterstitialLoggerDi by loggerDi
