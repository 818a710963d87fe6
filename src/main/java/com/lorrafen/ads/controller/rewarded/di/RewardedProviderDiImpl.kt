/*
 * Backs the rewarded provider contract with constructor values.
 */
package com.lorrafen.ads.controller.rewarded.di

import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

/**
 * Every RewardedLoggerDi member is delegated to loggerDi, so the inherited members and the
 * loggerDi property are served by the same object.
 */
class RewardedProviderDiImpl(
    override val connectionManager: ConnectionManager,
    override val activityTracker: ActivityTracker,
    override val sessionTracker: SessionTracker,
    override val applicationTracker: ApplicationTracker,
    override val loggerDi: RewardedLoggerDi
) : RewardedProviderDi,
    RewardedLoggerDi by loggerDi
