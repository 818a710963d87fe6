/*
 * Wraps the content view of an ad activity in an AdWrapFrameLayout and keeps the AdTrackers that
 * the factory builds for the ads currently showing. Two activity-tracker subscriptions drive it:
 * one calls wrap on an ad activity start, and the other calls unwrap when an ad activity is
 * destroyed. At most one activity is tracked at a time. It is recorded with its trackers in
 * currentTracker, which unwrap clears after destroying those trackers.
 */
package com.lorrafen.ads.safety.adtracker

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.iterator
import com.lorrafen.ads.isAdActivity
import com.lorrafen.ads.isClientActivity
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.AdControllerInfoProvider
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.lifecycle.activity.ActivityState
import com.lorrafen.lifecycle.activity.ActivityTracker

/**
 * Creates [AdWrapFrameLayout] and track child view tree, reacting on changes.
 * Actual sub-view visibility checks are responder of [AdTracker] instances, provided by [AdTrackerFactory]
 */
class AdTrackerControllerImpl(
    initialConfig: SafetyConfig,
    activityTracker: ActivityTracker,
    private val adControllerInfoProviders: List<AdControllerInfoProvider>,
    private val adTrackerFactory: AdTrackerFactory,
) : AdTrackerController {

    /**
     * Read on each wrap call and passed to the factory, so a change only affects activities
     * wrapped afterwards.
     */
    override var config: SafetyConfig = initialConfig

    /**
     * Activity hash code and set of associated [AdTracker]
     */
    private var currentTracker: Pair<Int, Set<AdTracker>>? = null

    /**
     * distinctUntilChanged on isAdActivity passes an ad start only if it is the first filtered
     * event or follows a client resume. For example, the sequence client RESUMED, ad STARTED, ad
     * STARTED calls wrap once, because the second start is suppressed.
     */
    init {
        activityTracker.asObservable()
            .filter { (event, activity) ->
                (activity.isAdActivity() && event == ActivityState.STARTED) ||
                        (activity.isClientActivity() && event == ActivityState.RESUMED)
            }
            .distinctUntilChanged { (_, activity) -> activity.isAdActivity() }
            .filter { (_, activity) -> activity.isAdActivity() }
            .subscribe { (_, activity) ->
                // activity is adActivity
                wrap(activity)
            }

        // Every ad activity destruction reaches unwrap, which ignores it unless the hash code
        // matches the tracked activity.
        activityTracker.asObservable()
            .filter { (event, activity) ->
                event == ActivityState.DESTROYED && activity.isAdActivity()
            }
            .subscribe { (_, activity) ->
                // activity is adActivity
                unwrap(activity)
            }
    }

    private fun wrap(activity: Activity) {
        // Activities are identified by hashCode; while one is tracked, wrapping any activity is
        // refused rather than replacing the tracked one.
        currentTracker?.let { (id, _) ->
            if (id == activity.hashCode()) {
                SafetyLog.v("[AdTracker] Activity already wrapped, skipped")
            } else {
                SafetyLog.w("[AdTracker] another tracker already in progress, skipped")
            }
            return
        }

        // activity ad not tracked
        val currentlyShownImpressionDataList: List<ImpressionData> =
            adControllerInfoProviders.mapNotNull {
                it.currentlyShowingAdData
            }
        // mapNotNull drops providers with no ad showing; if none has one, there is nothing to
        // track.
        if (currentlyShownImpressionDataList.isEmpty()) {
            SafetyLog.w("[AdTracker] Can't track ad, ad not showing")
            return
        }

        // Declared outside runCatching so onFailure can destroy trackers created before a later
        // step threw.
        val adTrackers: MutableSet<AdTracker> = linkedSetOf()
        runCatching {
            // A missing content view or an empty root throws inside runCatching and ends in
            // onFailure.
            val rootView: ViewGroup =
                activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
            check(rootView.childCount > 0) { "Root child has no children" }

            val wrapperView = AdWrapFrameLayout(rootView.context)
            val adTrackersFactory =
                adTrackerFactory.getAdTrackers(
                    activity,
                    currentlyShownImpressionDataList,
                    wrapperView,
                    config
                )
            adTrackers.addAll(adTrackersFactory)
            if (adTrackers.isEmpty()) {
                SafetyLog.d("[AdTracker] No trackers available, skip")
                // runCatching is inline, so this returns from wrap itself: neither onSuccess nor
                // onFailure runs, and nothing is wrapped.
                return
            }

            // Each child is removed from the root before being added to the wrapper, because a
            // View may have only one parent; the children keep their order.
            val iterator: MutableIterator<View> = rootView.iterator()
            while (iterator.hasNext()) {
                val child: View = iterator.next()
                iterator.remove()
                wrapperView.addView(child)
            }

            rootView.addView(wrapperView)

            // currentTracker is set only after the wrapper is confirmed as the root's single
            // child.
            check(rootView.childCount == 1) { "Root child count is not 1" }
            currentTracker = activity.hashCode() to adTrackers

        }.onSuccess {
            SafetyLog.d("[AdTracker] activity $activity wrapped")

        }.onFailure { throwable ->
            SafetyLog.e("[AdTracker] Can't wrap ad activity $throwable")
            // release trackers
            adTrackers.forEach { it.destroy() }
        }
    }

    private fun unwrap(activity: Activity) {
        currentTracker?.let { (id, adTrackers) ->

            if (id == activity.hashCode()) {
                // The trackers are destroyed before currentTracker is cleared, which lets a later
                // ad activity be wrapped.
                adTrackers.forEach {
                    it.destroy()
                }
                currentTracker = null
                SafetyLog.d("[AdTracker] activity $activity unwrapped")
            } else {
                SafetyLog.v("[AdTracker] activity $activity wasn't wrapped, skipped")
            }

        } ?: run {
            // no tracker
            SafetyLog.v("[AdTracker] no tracking in progress, skipped unwrap $activity")
        }
    }
}
