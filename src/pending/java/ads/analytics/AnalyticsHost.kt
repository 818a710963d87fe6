package ads.analytics

import analytics.core.Analytics

/**
 * Holds an Analytics instance exposed publicly to callers.
 */
internal class AnalyticsHost(
    val analytics: Analytics
)
