package app.config

import analytics.config.AnalyticsConfig

/**
 * Maps analytics config module to [T]
 */
internal interface ConfigMapper<T> {
    /**
     * Maps analytics [AnalyticsConfig] config module to [T]
     */
    fun map(config: AnalyticsConfig?): T
}
