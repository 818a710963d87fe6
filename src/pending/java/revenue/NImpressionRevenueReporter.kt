/*
 * Sends one DAILY_REVENUE AdValueEvent named ads_value_nimpression carrying the given amount in
 * USD, with an empty Bundle, an empty string and three null arguments.
 */
package revenue

import analytics.AnalyticsTracker
import android.os.Bundle
import event.AdValueEvent
import event.type.AdValueType

internal class NImpressionRevenueReporter(
    private val analytics: AnalyticsTracker
) {

    fun sendRevenue(revenue: Double) {
        analytics.send(
            AdValueEvent(
                AdValueType.DAILY_REVENUE,
                "ads_value_nimpression",
                Bundle(),
                revenue,
                "USD",
                "",
                null,
                null,
                null
            )
        )
    }
}
