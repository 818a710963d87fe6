/*
 * Wraps one AnalyticsTracker, which SessionRevenueTracker reaches through the analytics property.
 */
package revenue

import analytics.AnalyticsTracker

internal class AnalyticsHolder(
    val analytics: AnalyticsTracker
)
