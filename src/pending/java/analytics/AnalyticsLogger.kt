/*
 * Logging configuration for the analytics module, under a fixed module tag.
 */
package analytics

import logging.LogConfig

internal object AnalyticsLogger : LogConfig(
    moduleTag = "AnalyticsModule",
    packageName = "com.lorrafen.analytics"
)
