/*
 * Declares what a rewarded provider needs: a connection manager, activity, session and application
 * trackers, an acceptor, and the rewarded logger members it extends.
 */
package com.lorrafen.ads.mediator.mopub.rewarded.di

import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

internal interface RewardedProviderDi : RewardedLoggerDi {
    val connectionManager: ConnectionManager
    val activityTracker: ActivityTracker
    val sessionTracker: SessionTracker
    val applicationTracker: ApplicationTracker
    val acceptor: RewardedAcceptor
    /**
     * Exposes the logger dependency object itself, next to the RewardedLoggerDi members this
     * interface inherits.
     */
    val loggerDi: RewardedLoggerDi
}
