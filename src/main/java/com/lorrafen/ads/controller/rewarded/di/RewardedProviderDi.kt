/*
 * Declares what a rewarded provider takes from outside: the logger dependencies, both inherited
 * and as a separate object, plus the connection, activity, session and application trackers.
 */
package com.lorrafen.ads.controller.rewarded.di

import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

interface RewardedProviderDi : RewardedLoggerDi {

    val loggerDi: RewardedLoggerDi

    val connectionManager: ConnectionManager

    val activityTracker: ActivityTracker

    val sessionTracker: SessionTracker

    val applicationTracker: ApplicationTracker
}
