/*
 * Declares the set of dependencies an interstitial provider needs: connection, activity, session
 * and application trackers, plus the interstitial logger dependencies, which it both inherits and
 * exposes as loggerDi.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial.di

import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

internal interface InterstitialProviderDi : InterstitialLoggerDi {
    val loggerDi: InterstitialLoggerDi
    val connectionManager: ConnectionManager
    val activityTracker: ActivityTracker
    val sessionTracker: SessionTracker
    val applicationTracker: ApplicationTracker
}
