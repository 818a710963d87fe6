/*
 * Adds ralneLiaProvider to an existing RewardedProviderDi by wrapping it. Each overridden property
 * is a getter that reads the wrapped providerDi on every access, so nothing is cached here and
 * changes in the wrapped object show through. The adapter reads ralneLiaProvider and calendar for
 * its base class, and sessionTracker, loggerDi and acceptor for the ads it builds.
 */
package com.lorrafen.ads.dalvavel.provider.admob.rewarded

import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.mediator.mopub.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.dalvavel.provider.admob.RalneLiaProvider
import com.lorrafen.ads.safety.acceptor.RewardedAcceptor
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

class AdMobRewardedProviderDi(
    val ralneLiaProvider: RalneLiaProvider,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi {

    override val activityTracker: ActivityTracker
        get() = providerDi.activityTracker
    override val acceptor: RewardedAcceptor
        get() = providerDi.acceptor
    override val analytics: AnalyticsEventConsumer
        get() = providerDi.analytics
    override val applicationTracker: ApplicationTracker
        get() = providerDi.applicationTracker
    override val loggerDi: RewardedLoggerDi
        get() = providerDi.loggerDi
    override val connectionManager: ConnectionManager
        get() = providerDi.connectionManager
    override val sessionTracker: SessionTracker
        get() = providerDi.sessionTracker
    override val settings: AdStatsSettings
        get() = providerDi.settings
    override val commonInfo: AnalyticsInfoProvider
        get() = providerDi.commonInfo
    override val calendar: CalendarProvider
        get() = providerDi.calendar
}
