/*
 * Adds the LanviTec API to the rewarded provider dependencies and forwards each other
 * RewardedProviderDi property to the wrapped providerDi. Each forwarded property is a getter, so
 * it reads providerDi on every access instead of holding its own copy.
 */
package com.lorrafen.ads.lanvitec.rewarded.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.controller.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lanvitec.LanviTecApi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

class LanviTecRewardedProviderDi(
    val lanviTec: LanviTecApi,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi {
    override val analytics: AnalyticsEventConsumer get() = providerDi.analytics
    override val applicationTracker: ApplicationTracker get() = providerDi.applicationTracker
    override val activityTracker: ActivityTracker get() = providerDi.activityTracker
    override val calendar: CalendarProvider get() = providerDi.calendar
    override val connectionManager: ConnectionManager get() = providerDi.connectionManager
    override val commonInfo: CommonAdsInfoProvider get() = providerDi.commonInfo
    override val settings: AdStatsSettings get() = providerDi.settings
    override val loggerDi: RewardedLoggerDi get() = providerDi.loggerDi
    /**
     * LanviTecProviderImpl reads calendar, lanviTec and sessionTracker from here once, when it
     * is constructed.
     */
    override val sessionTracker: SessionTracker get() = providerDi.sessionTracker
}
