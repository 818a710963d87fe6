/*
 * Bundles the constructor-supplied trackers, connection manager and logger dependencies into one
 * RewardedProviderDi.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded.di

import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager

/**
 * Kotlin delegation forwards every inherited RewardedLoggerDi member to loggerDi, so those members
 * return whatever loggerDi returns.
 */
internal class RewardedProviderDiImpl(
    override val connectionManager: ConnectionManager,
    override val activityTracker: ActivityTracker,
    override val sessionTracker: SessionTracker,
    override val applicationTracker: ApplicationTracker,
    override val loggerDi: RewardedLoggerDi
) : RewardedProviderDi, RewardedLoggerDi by loggerDi
