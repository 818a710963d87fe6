/*
 * Routes waterfall calls to one tracker per ad unit id. Each tracker is created lazily on first
 * use and gets the current step listener. markFail drops a tracker, so the next call for that id
 * starts with an empty tracker.
 */
package com.lorrafen.waterfall

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.network.AdResponse

internal class WaterfallTrackers {

    var waterfallStepListener: WaterfallStepListener? = null
        /**
         * Pushes the new listener to every existing tracker; trackers created later pick it up in
         * getTracker.
         */
        @Synchronized set(value) {
            field = value
            trackers.forEach {
                it.value.waterfallStepListener = field
            }
        }

    private val trackers: MutableMap<String, WaterfallTracker> = mutableMapOf()

    fun getWaterfallData(adUnitId: String): WaterfallData? {
        return getTracker(adUnitId).getWaterfallData()
    }

    fun startWaterfall(adUnitId: String) {
        getTracker(adUnitId).startWaterfall()
    }

    fun startAttempt(adUnitId: String, adResponse: AdResponse) {
        getTracker(adUnitId).startAttempt(adResponse)
    }

    fun finishAttempt(adUnitId: String, moPubErrorCode: MoPubErrorCode) {
        getTracker(adUnitId).finishAttempt(moPubErrorCode.toString())
    }

    fun finishWaterfall(adUnitId: String, moPubErrorCode: MoPubErrorCode?) {
        val tracker = getTracker(adUnitId)

        tracker.finishWaterfall(moPubErrorCode?.toString())
    }

    @Synchronized
    fun markFail(adUnitId: String) {
        // Detaching the listener stops the removed tracker from reporting steps if a caller still
        // holds it.
        trackers.remove(adUnitId)?.let {
            it.waterfallStepListener = null
        }
    }

    @Synchronized
    private fun getTracker(adUnitId: String): WaterfallTracker {
        // Lookup and insert run under the lock, so concurrent first calls for one id share a
        // single tracker.
        var tracker: WaterfallTracker? = trackers[adUnitId]

        if (tracker == null) {
            tracker = WaterfallTrackerImpl()
            tracker.adUnitId = adUnitId
            tracker.waterfallStepListener = waterfallStepListener
            trackers[adUnitId] = tracker
        }

        return tracker
    }
}
