/*
 * Stores the given services and forwards every InterstitialLoggerDi member to loggerDi through
 * Kotlin class delegation. As a result, logger members read from this object and those read
 * through loggerDi resolve to the same instance.
 */
package com.lorrafen.ads.controller.interstitial.di

import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

class InterstitialProviderDiImpl(
    override val connectionManager: ConnectionManager,
    override val activityTracker: ActivityTracker,
    override val sessionTracker: SessionTracker,
    override val applicationTracker: ApplicationTracker,
    override val loggerDi: InterstitialLoggerDi
) : InterstitialProviderDi, InterstitialLoggerDi by loggerDi
