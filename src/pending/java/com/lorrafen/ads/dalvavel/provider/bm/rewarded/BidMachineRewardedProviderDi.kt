/*
 * Supplies the rewarded adapter's dependencies by pairing a BidMachineDalvaVelProvider with an
 * existing RewardedProviderDi. Each overridden property is a getter that reads providerDi on every
 * access instead of caching the value, so it always reflects what that object returns at that
 * moment. BidMachineRewardedAdapter reads dalvaVelProvider and calendar for its base class, and
 * sessionTracker, loggerDi and acceptor for the ads it builds.
 */
package com.lorrafen.ads.dalvavel.provider.bm.rewarded

import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.mediator.mopub.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.dalvavel.provider.bm.BidMachineDalvaVelProvider
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * Extends an existing RewardedProviderDi with dalvaVelProvider; every other member forwards to
 * providerDi.
 */
internal class BidMachineRewardedProviderDi(
    val dalvaVelProvider: BidMachineDalvaVelProvider,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi {
    override val acceptor: RewardedAcceptor
        get() = providerDi.acceptor
    override val activityTracker: ActivityTracker
        get() = providerDi.activityTracker
    override val analytics: AnalyticsEventConsumer
        get() = providerDi.analytics
    override val applicationTracker: ApplicationTracker
        get() = providerDi.applicationTracker
    /**
     * The adapter passes this to its base class, and its nowTimestamp supplies displayTimestamp
     * when a load succeeds.
     */
    override val calendar: CalendarProvider
        get() = providerDi.calendar
    override val commonInfo: AnalyticsInfoProvider
        get() = providerDi.commonInfo
    override val connectionManager: ConnectionManager
        get() = providerDi.connectionManager
    override val loggerDi: RewardedLoggerDi
        get() = providerDi.loggerDi
    override val sessionTracker: SessionTracker
        get() = providerDi.sessionTracker
    override val settings: AdStatsSettings
        get() = providerDi.settings
}
