/*
 * Assembles the LanviTec manager by nesting DI holders from the inside out. Logger DI goes into
 * the rewarded provider DI, which is paired with the LanviTec SDK instance to build the LanviTec
 * rewarded provider. That provider is then wrapped in the manager DI and finally the manager. The
 * result is typed as LanviTecManagerExt, so callers get both the load check and rewarded creation
 * from one object.
 */
package com.lorrafen.ads.lanvitec.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDiImpl
import com.lorrafen.ads.controller.rewarded.di.RewardedProviderDiImpl
import com.lorrafen.ads.lanvitec.LanviTecManagerExt
import com.lorrafen.ads.lanvitec.LanviTecManagerImpl
import com.lorrafen.ads.lanvitec.rewarded.LanviTecProviderImpl
import com.lorrafen.ads.lanvitec.rewarded.di.LanviTecRewardedProviderDi
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lanvitec.LanviTec
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * The object has no fields of its own, so all state lives in the instances that create builds and
 * returns to the caller.
 */
object LanviTecManagerComponent {

    /**
     * Each call builds a new manager and provider chain, but every chain shares
     * LanviTec.getInstance(). The connection manager and the three trackers go to the rewarded
     * provider wiring. Settings, calendar, analytics and common info go only to the rewarded
     * logger.
     */
    fun create(settings: AdStatsSettings,
               calendar: CalendarProvider,
               analytics: AnalyticsEventConsumer,
               commonInfo: CommonAdsInfoProvider,
               connectionManager: ConnectionManager,
               activityTracker: ActivityTracker,
               sessionTracker: SessionTracker,
               applicationTracker: ApplicationTracker
    ): LanviTecManagerExt =
            LanviTecManagerImpl(
                    LanviTecManagerDi(
                            LanviTecProviderImpl(
                                    LanviTecRewardedProviderDi(
                                            LanviTec.getInstance(),
                                            RewardedProviderDiImpl(
                                                    connectionManager = connectionManager,
                                                    activityTracker = activityTracker,
                                                    sessionTracker = sessionTracker,
                                                    applicationTracker = applicationTracker,
                                                    loggerDi = RewardedLoggerDiImpl(
                                                            settings = settings,
                                                            calendar = calendar,
                                                            analytics = analytics,
                                                            commonInfo = commonInfo
                                                    )
                                            )
                                    )
                            )
                    )
            )

}
