/*
 * Records analytics events for one rewarded ad through its life: request, load, no-fill, failure,
 * timeout and impression each send a simple event, while the needed, clicked, failed and finished
 * callbacks do nothing. logRequest and logLoaded store timestamps that logImpression later uses
 * for its durations, so both must run before the impression. The impression also sends a detailed
 * event, built with the base create(...), carrying placement, orientation, counters and the cached
 * price.
 */
package com.lorrafen.ads.rewarded.admob

import android.content.Context
import com.lorrafen.ads.analytics.EventParam
import com.lorrafen.ads.rewarded.RewardedEvent
import com.lorrafen.ads.rewarded.RewardedLogger
import com.lorrafen.ads.utils.DeviceUtils
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta

/**
 * Extra parameter key for the currency label attached to the detailed impression event.
 */
private const val KEY_CURRENCY = "mopub_ilrd_currency"

/**
 * Extra parameter key under which mRewarded.cachedPrice is reported on impression.
 */
private const val KEY_PUBLISHER_REVENUE = "mopub_ilrd_publisher_revenue"

private const val NETWORK_NAME_ADMOB_ADDITIONAL = "admob_additional"

/**
 * Sent as the currency for every impression, whatever the ad's actual price source.
 */
private const val VALUE_CURRENCY_USD = "$"

/**
 * Filler for impression parameters this logger cannot fill, such as creative id and click URL.
 */
private const val VALUE_NOT_AVAILABLE = "unknown"

internal class AdMobRewardedLogger(
    context: Context,
    analytics: Analytics,
    rewarded: AdMobRewarded
) : RewardedLogger<AdMobRewarded>(context, analytics, rewarded) {

    /**
     * Start of the request-to-load duration; it stays 0 if logRequest never ran.
     */
    private var requestTime = 0L

    /**
     * End of the request duration and start of the load-to-impression duration.
     */
    private var loadedTime = 0L

    private var impressionTime = 0L

    override fun logRequest() {
        requestTime = realtime()
        Event(AdMobRewardedEvents.admob_rewarded_request)
            .send(mAnalytics)
    }

    fun logNoFill() {
        Event(AdMobRewardedEvents.admob_rewarded_nofill)
            .send(mAnalytics)
    }

    fun logFail() {
        Event(AdMobRewardedEvents.admob_rewarded_fail)
            .send(mAnalytics)
    }

    fun logTimeout() {
        Event(AdMobRewardedEvents.admob_rewarded_timeout)
            .send(mAnalytics)
    }

    override fun logNeeded() = Unit

    override fun logNeededCached() = Unit

    override fun logLoaded() {
        loadedTime = realtime()
        Event(AdMobRewardedEvents.admob_rewarded_loaded)
            .send(mAnalytics)
    }

    override fun logImpression() {
        // The base impression handling runs before this logger's own events are sent.
        super.logImpression()
        impressionTime = realtime()
        Event(AdMobRewardedEvents.admob_rewarded_impression)
            .send(mAnalytics)

        // Time deltas here use the stored fields, so a skipped request or load call leaves 0 as
        // that delta's start.
        create(RewardedEvent.ad_rewarded_impression)
            .set(EventParam.impression_id, VALUE_NOT_AVAILABLE)
            .set(EventParam.clickTrackingUrl, VALUE_NOT_AVAILABLE)
            .set(EventParam.networkName, NETWORK_NAME_ADMOB_ADDITIONAL)
            .set(EventParam.creativeId, VALUE_NOT_AVAILABLE)
            .set(EventParam.orientation, DeviceUtils.getOrientation(mContext))
            .set(EventParam.time_1s, loadedTime.getTimeDelta(impressionTime, TimeStep.STEP_1S))
            .set(EventParam.placement, mRewarded.placement)
            .set(EventParam.type, VALUE_NOT_AVAILABLE)
            .set(EventParam.per_user, getTotalCounter("<ad_name>_impressions"))
            .set(EventParam.per_session, mCounterImpression.get().toString())
            .set(EventParam.time_request_1s, requestTime.getTimeDelta(loadedTime, TimeStep.STEP_1S))
            .set(KEY_CURRENCY, VALUE_CURRENCY_USD)
            .set(KEY_PUBLISHER_REVENUE, mRewarded.cachedPrice)
            .build()
            .send(mAnalytics)
    }

    override fun logClicked() = Unit

    /**
     * No creative info event is produced for this network.
     */
    override fun getCreativeInfo(): Event? = null

    override fun logFailed(issue: String?) = Unit

    override fun logFinished() = Unit

}
