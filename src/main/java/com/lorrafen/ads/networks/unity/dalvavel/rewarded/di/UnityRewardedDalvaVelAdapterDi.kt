/*
 * Wraps an existing rewarded provider dependency set and adds the Unity provider to it, so the
 * wrapper can stand in wherever a RewardedProviderDi is expected while still handing the Unity
 * provider to whoever builds the adapter.
 */
package com.lorrafen.ads.networks.unity.dalvavel.rewarded.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.rewarded.analytics.di.RewardedLoggerDi
import com.lorrafen.ads.controller.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.networks.unity.dalvavel.rewarded.UnityRewardedDalvaVelProvider
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * Adds unityDalvaVelProvider on top of a RewardedProviderDi. Every other member is a getter that
 * reads providerDi on each access, so changes to providerDi show through and nothing is cached
 * here.
 */
internal class UnityRewardedDalvaVelAdapterDi(
    val unityDalvaVelProvider: UnityRewardedDalvaVelProvider,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi {

    /**
     * No Kotlin by-delegation is used here, so any new abstract member added to RewardedProviderDi
     * must be forwarded by hand in this class, or it fails to compile.
     */
    override val commonInfo: CommonAdsInfoProvider
        get() = providerDi.commonInfo

    /**
     * The logger set comes from the wrapped dependencies unchanged, so nothing in this class makes
     * it specific to Unity.
     */
    override val loggerDi: RewardedLoggerDi
        get() = providerDi.loggerDi

    override val analytics: AnalyticsEventConsumer
        get() = providerDi.analytics

    override val applicationTracker: ApplicationTracker
        get() = providerDi.applicationTracker

    override val activityTracker: ActivityTracker
        get() = providerDi.activityTracker

    override val sessionTracker: SessionTracker
        get() = providerDi.sessionTracker

    override val connectionManager: ConnectionManager
        get() = providerDi.connectionManager

    /**
     * Forwarded like the rest; the Unity provider passed in is never consulted for any of these
     * members.
     */
    override val calendar: CalendarProvider
        get() = providerDi.calendar

    override val settings: AdStatsSettings
        get() = providerDi.settings
}
