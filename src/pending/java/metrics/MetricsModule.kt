/*
 * LogConfig subclass for metrics, with one shared companion instance holding fixed names, exposed
 * to Java as a static field.
 */
package metrics

import logging.LogConfig

class MetricsModule(
    name: String,
    applicationName: String
) : LogConfig(
    name = name,
    applicationName = applicationName
) {
    companion object {
        @JvmField
        val instance = MetricsModule(
            name = "MetricsModule",
            applicationName = "com.lorrafen.metrics"
        )
    }
}
