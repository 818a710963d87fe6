package com.lorrafen.analytics.config

import adjust.AdjustConfig
import com.lorrafen.analytics.properties.PropertiesConfig
import com.lorrafen.analytics.serverevents.config.ServerEventsConfig

/**
 * Represents Analytics configuration info
 *
 * @property serverEventsConfig control server-side event rules
 * @property propertiesConfig control custom properties rules
 * @property adjustConfig control ad revenue sent to Adjust
 */
data class AnalyticsConfig(
    val serverEventsConfig: ServerEventsConfig,
    val propertiesConfig: PropertiesConfig,
    val adjustConfig: AdjustConfig
) {

    companion object {
        /**
         * Used when no configuration is available. Both server events and properties start from
         * their empty forms; Adjust revenue tracking is on.
         */
        fun empty(): AnalyticsConfig =
            AnalyticsConfig(ServerEventsConfig.empty(), PropertiesConfig.empty(), AdjustConfig(true))
    }
}
