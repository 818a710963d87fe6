/*
 * Declares the dependencies a rewarded provider needs: connectivity, plus activity, session and
 * application trackers.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded.di

import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

internal interface RewardedProviderDi : RewardedLoggerDi {
    /**
     * Holds the logger dependencies as their own object; the interface also extends
     * RewardedLoggerDi, so implementations can forward those members here.
     */
    val loggerDi: RewardedLoggerDi
    val connectionManager: ConnectionManager
    val activityTracker: ActivityTracker
    val sessionTracker: SessionTracker
    val applicationTracker: ApplicationTracker
}
