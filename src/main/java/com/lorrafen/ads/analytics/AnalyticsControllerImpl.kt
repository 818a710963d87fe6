package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import di.AnalyticsDependencies
import screenname.ScreenNameController
import stability.TimeProvider

/**
 * Serves screen-name and timing calls by forwarding them to the injected trackers.
 */
class AnalyticsControllerImpl(
    analyticsDependencies: AnalyticsDependencies,
) : ScreenNameController,
    TimeProvider {

    val screenNameTracker = analyticsDependencies.screenNameTracker
    val timeTracker = analyticsDependencies.timeTracker

    @Suppress("unused")
    @Keep
    private val screenshotTracker = analyticsDependencies.screenshotTracker

    @Suppress("unused")
    @Keep
    private val spentTimeTracker = analyticsDependencies.spentTimeTracker

    @Suppress("unused")
    @Keep
    private val appUpdateTracker = analyticsDependencies.appUpdateTracker

    @Suppress("unused")
    @Keep
    private val sessionEventManager = analyticsDependencies.sessionEventManager

    @Suppress("unused")
    @Keep
    private val screenNameController: ScreenNameController = screenNameTracker

    @Suppress("unused")
    @Keep
    private val stabilityTracker: TimeProvider = timeTracker

    /**
     * Null is passed straight to the tracker.
     */
    override fun setScreenName(name: String?): Unit = screenNameTracker.setScreenName(name)

    override fun getStartTime(): Long = timeTracker.getStartTime()

    override fun getElapsedTime(): Long = timeTracker.getElapsedTime()

}
