/*
 * Sends the prebid attempt analytics event. Each call logs a verbose line, then builds one event
 * carrying the ad type, the impression id and the attempt list. The attempt list is serialized to
 * a single JSON string through a Gson instance that has a custom BidAttemptData serializer
 * registered.
 */
package com.lorrafen.ads.bid.analytics

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.AdImpressionId
import com.lorrafen.ads.bid.analytics.PreBidEventParam.ad_type
import com.lorrafen.ads.bid.analytics.PreBidEventParam.auction
import com.lorrafen.ads.bid.analytics.PreBidEventParam.impression_id
import com.lorrafen.ads.bid.analytics.PreBidEvents.ad_attempt_prebid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.event.Event
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class PreBidLoggerImpl(
        private val analytics: Analytics
) : PreBidLogger {

    private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(BidAttemptData::class.java, BidAttemptSerializer())
            .create()

    /**
     * Gives Gson the element type of the list, so each element is written by the registered
     * BidAttemptSerializer.
     */
    private val attemptsType: Type = object : TypeToken<List<BidAttemptData>>() {}.type

    override fun logAttemptPreBid(
            adType: AdType,
            impressionId: AdImpressionId,
            attemptsData: List<BidAttemptData>,
    ) {
        BidManagerLog.v("Sending ad_attempt_prebid event: $impressionId $attemptsData")
        // The event name comes from the enum's default toString, which is the constant name.
        Event.Builder(ad_attempt_prebid.toString())
                .set(ad_type, adType)
                .set(impression_id, impressionId.id)
                .set(auction, attemptsData.format())
                .build()
                .send(analytics)
    }

    /**
     * The result is one JSON array string, so the whole attempt list fits in a single event
     * parameter.
     */
    private fun List<BidAttemptData>.format(): String {
        return gson.toJson(this, attemptsType)
    }
}
