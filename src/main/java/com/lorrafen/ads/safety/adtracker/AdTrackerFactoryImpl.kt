/*
 * Builds the set of ad-safety trackers for the one fullscreen ad now on screen. getAdTrackers
 * first picks the single interstitial or rewarded impression from the showing list. It then calls
 * three creator methods in turn: close-click, click-through and broken-render. Each creator picks
 * its config by ad type, checks that it is enabled and lists the ad's network, and returns a
 * tracker or null. The only state is brokenRenderAdTrackerLastSession, which lets at most one
 * broken-render tracker be created per session id, so later calls in the same session get none.
 */
package com.lorrafen.ads.safety.adtracker

import android.app.Activity
import android.os.Build
import com.lorrafen.ads.AdType.INTERSTITIAL
import com.lorrafen.ads.AdType.REWARDED
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.safety.adtracker.brokenrender.BrokenRenderAdTracker
import com.lorrafen.ads.safety.adtracker.brokenrender.BrokenRenderBitmapSaver
import com.lorrafen.ads.safety.adtracker.brokenrender.BrokenRenderChecker
import com.lorrafen.ads.safety.adtracker.brokenrender.BrokenRenderLoggerImpl
import com.lorrafen.ads.safety.adtracker.brokenrender.BrokenRenderScreenshotCreatorImpl
import com.lorrafen.ads.safety.adtracker.clickthroughignored.ClickThroughIgnoredAdTracker
import com.lorrafen.ads.safety.adtracker.clickthroughignored.ClickThroughIgnoredLoggerImpl
import com.lorrafen.ads.safety.adtracker.closeclickignored.CloseClickIgnoredAdTracker
import com.lorrafen.ads.safety.adtracker.closeclickignored.CloseClickIgnoredLoggerImpl
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.ads.safety.model.toSafetyInfo
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.session.SessionTracker

class AdTrackerFactoryImpl(
    private val activityTracker: ActivityTracker,
    private val sessionTracker: SessionTracker,
    private val analytics: AnalyticsEventConsumer,
    private val orientationInfoProvider: AnalyticsInfoProvider,
) : AdTrackerFactory {

    /**
     * Starts at -1 so the first session with id 0 or above passes the session check; afterwards it
     * holds the id of the last session that got a broken-render tracker.
     */
    private var brokenRenderAdTrackerLastSession = -1

    override fun getAdTrackers(
        activity: Activity,
        showingAdDataList: List<ImpressionData>,
        wrapper: AdWrapFrameLayout,
        config: SafetyConfig,
    ): Set<AdTracker> {
        // A LinkedHashSet keeps the trackers in creation order: close-click, click-through,
        // broken-render.
        val adTrackers = LinkedHashSet<AdTracker>()

        // Without exactly one fullscreen ad, no creator runs and the result is empty.
        val showingFullscreenAdData = getShowingFullscreenAdData(showingAdDataList)
            ?: return emptySet()

        createCloseClickIgnoredAdTracker(
            showingFullscreenAdData,
            config,
            activity,
            wrapper,
            activityTracker,
            analytics,
            orientationInfoProvider,
        )?.let(adTrackers::add)

        createClickThroughIgnoredAdTracker(
            showingFullscreenAdData,
            config,
            activity,
            wrapper,
            activityTracker,
            analytics,
            orientationInfoProvider,
        )?.let(adTrackers::add)

        createBrokenRenderAdTracker(
            showingFullscreenAdData,
            config,
            activity,
            wrapper,
            activityTracker,
            analytics,
            orientationInfoProvider,
        )?.let(adTrackers::add)

        return adTrackers
    }

    /**
     * Returns null, with a log line, when the ad type has no config, the config is disabled, or
     * the ad's network is not listed; otherwise it builds the tracker.
     */
    private fun createCloseClickIgnoredAdTracker(
        showingFullscreenAdData: ImpressionData,
        config: SafetyConfig,
        activity: Activity,
        wrapper: AdWrapFrameLayout,
        activityTracker: ActivityTracker,
        analytics: AnalyticsEventConsumer,
        orientationInfoProvider: AnalyticsInfoProvider
    ): CloseClickIgnoredAdTracker? {
        // Ad types other than interstitial and rewarded map to null and are logged as a warning
        // below.
        val closeClickIgnoredAdTrackerConfig = when (showingFullscreenAdData.adType) {
            INTERSTITIAL -> config.closeClickIgnoredInterstitialConfig
            REWARDED -> config.closeClickIgnoredRewardedConfig
            else -> null
        }

        if (closeClickIgnoredAdTrackerConfig == null) {
            SafetyLog.w("[AdTrackerFactory] can't create CloseClickIgnoredAdTracker: ${showingFullscreenAdData.adType} not supported")
            return null
        }

        if (!closeClickIgnoredAdTrackerConfig.isEnabled) {
            SafetyLog.d("[AdTrackerFactory] can't create CloseClickIgnoredAdTracker: disabled in config")
            return null
        }

        // The network must appear in the config's networks collection; an empty collection rejects
        // every network.
        if (!closeClickIgnoredAdTrackerConfig.networks.contains(showingFullscreenAdData.network)) {
            SafetyLog.d("[AdTrackerFactory] can't create CloseClickIgnoredAdTracker: not in config adType=${showingFullscreenAdData.adType}, network=${showingFullscreenAdData.network}")
            return null
        }

        // The logger gets the impression converted by toSafetyInfo, so the analytics events it
        // sends describe this ad.
        return CloseClickIgnoredAdTracker(
            activity,
            wrapper,
            activityTracker,
            closeClickIgnoredAdTrackerConfig.timeShowMillis,
            CloseClickIgnoredLoggerImpl(
                analytics,
                orientationInfoProvider,
                showingFullscreenAdData.toSafetyInfo()
            )
        )
    }

    /**
     * Uses the same three gates as the close-click creator, but reads the click-through configs.
     */
    private fun createClickThroughIgnoredAdTracker(
        showingFullscreenAdData: ImpressionData,
        config: SafetyConfig,
        activity: Activity,
        wrapper: AdWrapFrameLayout,
        activityTracker: ActivityTracker,
        analytics: AnalyticsEventConsumer,
        orientationInfoProvider: AnalyticsInfoProvider
    ): ClickThroughIgnoredAdTracker? {
        val clickThroughIgnoredAdTrackerConfig = when (showingFullscreenAdData.adType) {
            INTERSTITIAL -> config.clickThroughIgnoredInterstitialConfig
            REWARDED -> config.clickThroughIgnoredRewardedConfig
            else -> null
        }

        if (clickThroughIgnoredAdTrackerConfig == null) {
            SafetyLog.w("[AdTrackerFactory] can't create ClickThroughIgnoredAdTracker: ${showingFullscreenAdData.adType} not supported")
            return null
        }

        if (!clickThroughIgnoredAdTrackerConfig.isEnabled) {
            SafetyLog.d("[AdTrackerFactory] can't create ClickThroughIgnoredAdTracker: disabled in config")
            return null
        }

        if (!clickThroughIgnoredAdTrackerConfig.networks.contains(showingFullscreenAdData.network)) {
            SafetyLog.d("[AdTrackerFactory] can't create ClickThroughIgnoredAdTracker: not in config adType=${showingFullscreenAdData.adType}, network=${showingFullscreenAdData.network}")
            return null
        }

        return ClickThroughIgnoredAdTracker(
            activity,
            wrapper,
            activityTracker,
            clickThroughIgnoredAdTrackerConfig.timeShowMillis,
            ClickThroughIgnoredLoggerImpl(
                analytics,
                orientationInfoProvider,
                showingFullscreenAdData.toSafetyInfo()
            )
        )
    }

    private fun createBrokenRenderAdTracker(
        showingFullscreenAdData: ImpressionData,
        config: SafetyConfig,
        activity: Activity,
        wrapper: AdWrapFrameLayout,
        activityTracker: ActivityTracker,
        analytics: AnalyticsEventConsumer,
        orientationInfoProvider: AnalyticsInfoProvider
    ): BrokenRenderAdTracker? {
        // Below API 26 this returns null before any config or session is read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            SafetyLog.d("[AdTrackerFactory] can't create BrokenRenderAdTracker Android OS version is lower than API 26")
            return null
        }

        val brokenRenderAdTrackerConfig = when (showingFullscreenAdData.adType) {
            INTERSTITIAL -> config.brokenRenderInterstitialConfig
            REWARDED -> config.brokenRenderRewardedConfig
            else -> null
        }

        // Reading the session here does not consume it; only the assignment below marks it as
        // used.
        val currentSession = sessionTracker.session.id

        if (brokenRenderAdTrackerConfig == null) {
            SafetyLog.w("[AdTrackerFactory] can't create BrokenRenderAdTracker: ${showingFullscreenAdData.adType} not supported")
            return null
        }

        if (!brokenRenderAdTrackerConfig.isEnabled) {
            SafetyLog.d("[AdTrackerFactory] can't create BrokenRenderAdTracker: disabled in config")
            return null
        }

        if (!brokenRenderAdTrackerConfig.networks.contains(showingFullscreenAdData.network)) {
            SafetyLog.d("[AdTrackerFactory] can't create BrokenRenderAdTracker: not in config adType=${showingFullscreenAdData.adType}, network=${showingFullscreenAdData.network}")
            return null
        }

        // Example: if the last id is 5, session 5 is rejected and session 6 passes and is stored;
        // an id lower than the stored one is also rejected.
        if (currentSession <= brokenRenderAdTrackerLastSession) {
            SafetyLog.d("[AdTrackerFactory] can't create BrokenRenderAdTracker: already used on session=$currentSession")
            return null
        }

        // The session is stored only after every check passes, so a disabled config or unlisted
        // network does not use up the session.
        brokenRenderAdTrackerLastSession = currentSession

        // One saver instance is shared by the checker and the tracker.
        val bitmapSaver =
            BrokenRenderBitmapSaver(activity.applicationContext)
        return BrokenRenderAdTracker(
            activity,
            wrapper,
            activityTracker,
            brokenRenderAdTrackerConfig.timeShowMillis,
            BrokenRenderScreenshotCreatorImpl(),
            BrokenRenderChecker(bitmapSaver),
            BrokenRenderLoggerImpl(
                analytics,
                orientationInfoProvider,
                showingFullscreenAdData.toSafetyInfo(),
            ),
            bitmapSaver,
        )
    }

    /**
     * Returns the impression only when exactly one interstitial or exactly one rewarded ad is
     * showing, but not both; other ad types in the list are ignored.
     */
    private fun getShowingFullscreenAdData(showingAdDataList: List<ImpressionData>): ImpressionData? {
        val showingInterCount = showingAdDataList.count { adData ->
            adData.adType == INTERSTITIAL
        }

        if (showingInterCount > 1) {
            SafetyLog.d("[AdTrackerFactory] can't get showing ad data: more than 1 inter is showing")
            return null
        }

        val showingRewardedCount = showingAdDataList.count { adData ->
            adData.adType == REWARDED
        }

        if (showingRewardedCount > 1) {
            SafetyLog.d("[AdTrackerFactory] can't get showing ad data: more than 1 rewarded is showing")
            return null
        }

        // This is true when both counts are 1 or both are 0. Example: inter=1, rewarded=1 gives
        // null; inter=0, rewarded=0 gives null; inter=1, rewarded=0 continues.
        if ((showingInterCount == 1) == (showingRewardedCount == 1)) {
            SafetyLog.d("[AdTrackerFactory] can't get showing ad data: incorrect number of showing ads, inter=$showingInterCount, rewarded=$showingRewardedCount")
            return null
        }

        // first cannot throw here, because the checks above leave exactly one matching item.
        return showingAdDataList.first { adData ->
            adData.adType == INTERSTITIAL || adData.adType == REWARDED
        }
    }

}
