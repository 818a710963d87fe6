/*
 * Reports a revenue amount as an "ads_value" revenue event in US dollars, building a fresh event
 * for each call and sending it to the analytics consumer.
 */
package com.lorrafen.ads.analytics.revenue

import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.RevenueEvent

private const val EVENT_NAME_ADS_VALUE = "ads_value"
private const val USD = "USD"

class RevenueLoggerImpl(
    private val analytics: AnalyticsEventConsumer
) : RevenueLogger {

    override fun logRevenue(revenue: Double) {
        RevenueEvent.Builder(
            eventName = EVENT_NAME_ADS_VALUE,
        ).apply {
            setRevenue(revenue, USD)
        }.build().send(analytics)
    }
}
