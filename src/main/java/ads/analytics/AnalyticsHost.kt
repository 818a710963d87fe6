/*
 * Wraps one Analytics instance and exposes it as a read-only property.
 */
package ads.analytics

import com.lorrafen.analytics.Analytics

internal class AnalyticsHost(
    val analytics: Analytics
)
