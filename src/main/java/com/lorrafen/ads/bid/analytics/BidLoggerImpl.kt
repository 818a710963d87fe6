/*
 * Turns one finished bid attempt into an analytics event named by EVENT_NAME_AD_ATTEMPT_PREBID_V1
 * and sends it to the injected consumer.
 */
package com.lorrafen.ads.bid.analytics

import com.lorrafen.ads.AdType
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event

/**
 * Default implementation for [BidLogger].
 */
internal class BidLoggerImpl(private val analytics: AnalyticsEventConsumer) : BidLogger {

    override fun logAttemptPreBid(adType: AdType, attemptData: BidAttemptData) {
        Event.Builder(EVENT_NAME_AD_ATTEMPT_PREBID_V1)
            .apply {
                set(AD_TYPE, adType)
                set(START, attemptData.startTimestamp)
                set(ADGROUP_NAME, attemptData.adGroupName)
                set(ADUNIT_NAME, attemptData.adUnitName)
                set(DELTA, attemptData.attemptDurationMillis)
                // CPM is sent only when it is positive, since 0 means no price was available.
                if (attemptData.cpm > 0) {
                    set(CPM, attemptData.cpm)
                }
                // The issue is added only when it is non-null, so an empty string is still sent.
                if (attemptData.hasIssue()) {
                    set(ISSUE, attemptData.issue)
                }
            }.build()
            .send(analytics)
    }
}
