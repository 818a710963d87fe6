/*
 * Declares what an interstitial provider depends on: a network connection, activity, session and
 * application trackers, an acceptor and logging. Logging is both inherited from
 * InterstitialLoggerDi and exposed as loggerDi.
 */
package com.lorrafen.ads.mediator.mopub.interstitial.di

import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.safety.acceptor.InterstitialAcceptor
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

@Suppress("PropertyName", "VariableNaming")
internal interface InterstitialProviderDi : InterstitialLoggerDi {

    val connectionManager: ConnectionManager

    val activityTracker: ActivityTracker

    val sessionTracker: SessionTracker

    val applicationTracker: ApplicationTracker

    /**
     * Exposing the logger separately lets an implementation delegate the inherited
     * InterstitialLoggerDi members to this one instance.
     */
    val loggerDi: InterstitialLoggerDi

    val acceptor: InterstitialAcceptor
}
