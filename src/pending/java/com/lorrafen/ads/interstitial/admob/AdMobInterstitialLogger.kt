/*
 * Logs an AdMob interstitial's lifecycle to analytics. Each stage sends its own fixed-name event,
 * and request, load and impression also record a realtime() timestamp. The impression step
 * combines those timestamps into two one-second-step deltas, request-to-load and
 * load-to-impression. It sends them with per-user and per-session counters and the interstitial's
 * cached price. Several base-class hooks are left empty, so needed, failed and click stages send
 * nothing from here.
 */
package com.lorrafen.ads.interstitial.admob

import android.content.Context

import com.lorrafen.ads.analytics.EventParam
import com.lorrafen.ads.interstitial.InterstitialEvent
import com.lorrafen.ads.interstitial.InterstitialLogger
import com.lorrafen.ads.utils.DeviceUtils
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta

/**
 * One instance holds a single set of timestamps, so a second logRequest or logLoaded overwrites
 * the earlier value before the next impression reads it.
 */
internal class AdMobInterstitialLogger constructor(
    context: Context,
    analytics: Analytics,
    interstitial: AdMobInterstitial
) : InterstitialLogger<AdMobInterstitial>(context, analytics, interstitial) {

    /**
     * Each timestamp stays 0 until its stage runs, so an impression logged without a prior request
     * or load uses 0 as that endpoint.
     */
    private var requestTime: Long = 0
    private var loadedTime: Long = 0
    private var impressionTime: Long = 0

    //region Request
    override fun logNeeded() {}

    override fun logNeededCached() {}

    override fun logRequest() {
        requestTime = realtime()
        Event.Builder(AdMobInterEvents.admob_inter_request.toString()).build().send(mAnalytics)
    }
    //end region

    fun logNoFill() {
        Event.Builder(AdMobInterEvents.admob_inter_nofill.toString()).build().send(mAnalytics)
    }

    fun logFail() {
        Event.Builder(AdMobInterEvents.admob_inter_fail.toString()).build().send(mAnalytics)
    }

    fun logTimeout() {
        Event.Builder(AdMobInterEvents.admob_inter_timeout.toString()).build().send(mAnalytics)
    }

    //region Loaded
    override fun logLoaded() {
        // Ends the request-to-load interval and starts the load-to-impression interval that
        // logImpression reports.
        loadedTime = realtime()
        Event.Builder(AdMobInterEvents.admob_inter_loaded.toString()).build().send(mAnalytics)
    }

    /**
     * The issue text is ignored and nothing is sent; failures reach analytics only through
     * logFail, logNoFill or logTimeout.
     */
    override fun logFailed(issue: String?) {}

    /**
     * Returning null means this logger supplies no creative-info event.
     */
    override fun getCreativeInfo(): Event? {
        return null
    }

    //end region

    //region Impression and click
    override fun logImpression() {
        super.logImpression()
        // Taken after super.logImpression() returns; time_1s spans loadedTime to impressionTime
        // and time_request_1s spans requestTime to loadedTime, both in one-second steps.
        impressionTime = realtime()
        Event.Builder(AdMobInterEvents.admob_inter_impression.toString()).build().send(mAnalytics)

        // Impression id, click URL, network name and creative id are fixed strings here; only
        // placement, orientation, the two deltas, the counters and cachedPrice vary per
        // impression.
        create(InterstitialEvent.ad_interstitial_impression)
            .set(EventParam.impression_id, "unknown")
            .set(EventParam.clickTrackingUrl, "unknown")
            .set(EventParam.networkName, "admob_additional")
            .set(EventParam.creativeId, "unknown")
            .set(EventParam.placement, mInterstitial.placement)
            .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
            .set(EventParam.time_1s, getTimeDelta(loadedTime, impressionTime, TimeStep.STEP_1S))
            .set(EventParam.per_user, getTotalCounter("<ad_name>_impressions"))
            .set(EventParam.per_session, mCounterImpression.get().toString())
            .set(EventParam.time_request_1s, getTimeDelta(requestTime, loadedTime, TimeStep.STEP_1S))
            .set("mopub_ilrd_currency", "$")
            .set("mopub_ilrd_publisher_revenue", mInterstitial.cachedPrice)
            .build()
            .send(mAnalytics)
    }

    /**
     * Clicks produce no event from this logger.
     */
    override fun logClicked() {}
    //end region

}
