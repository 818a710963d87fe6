package stats

import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.AnalyticsEventConsumer

/**
 * Where the config parsing reports its events.
 */
class ConfigAnalytics {
    val tracker: AnalyticsEventConsumer = Analytics.getInstance()
}
