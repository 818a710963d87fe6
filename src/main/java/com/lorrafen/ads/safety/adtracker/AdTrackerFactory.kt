/*
 * Declares the source of the AdTrackers that AdTrackerControllerImpl attaches to a wrapped ad
 * activity.
 */
package com.lorrafen.ads.safety.adtracker

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.safety.config.SafetyConfig

/**
 * An empty result makes the controller leave the activity unwrapped.
 */
interface AdTrackerFactory {

    /**
     * @return active ad trackers
     */
    fun getAdTrackers(
        activity: Activity, showingAdDataList: List<ImpressionData>,
        wrapper: AdWrapFrameLayout,
        config: SafetyConfig
    ): Set<AdTracker>
}
