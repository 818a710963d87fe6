/*
 * Holds rewarded provider dependencies passed in at construction; the RewardedLoggerDi members are
 * delegated to the loggerDi argument, so those members and the loggerDi property come from the
 * same object.
 */
package com.lorrafen.ads.mediator.mopub.rewarded.di

import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

/**
 * Each constructor parameter overrides the matching interface property unchanged.
 */
internal class RewardedProviderDiImpl(
    override val connectionManager: ConnectionManager,
    override val activityTracker: ActivityTracker,
    override val sessionTracker: SessionTracker,
    override val applicationTracker: ApplicationTracker,
    override val loggerDi: RewardedLoggerDi,
    override val acceptor: RewardedAcceptor,
) : RewardedProviderDi, RewardedLoggerDi by loggerDi
