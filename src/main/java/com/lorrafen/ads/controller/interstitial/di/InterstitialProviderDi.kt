/*
 * Contract for what interstitial network providers need: connection and lifecycle trackers plus
 * the logger dependencies, exposed both as a nested loggerDi and through directly extending
 * InterstitialLoggerDi.
 */
package com.lorrafen.ads.controller.interstitial.di

import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

interface InterstitialProviderDi : InterstitialLoggerDi {

    val loggerDi: InterstitialLoggerDi

    val connectionManager: ConnectionManager

    val activityTracker: ActivityTracker

    val sessionTracker: SessionTracker

    val applicationTracker: ApplicationTracker
}
