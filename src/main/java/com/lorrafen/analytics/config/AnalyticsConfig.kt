package com.lorrafen.analytics.config

import com.lorrafen.analytics.properties.PropertiesConfig
import com.lorrafen.analytics.serverevents.config.ServerEventsConfig

/**
 * Represents Analytics configuration info
 *
 * @property serverEventsConfig control server-side event rules
 * @property propertiesConfig control custom properties rules
 */
data class AnalyticsConfig(
    val serverEventsConfig: ServerEventsConfig,
    val propertiesConfig: PropertiesConfig
) {

    companion object {
        /**
         * Used when no configuration is available. Both server events and properties start from
         * their empty forms.
         */
        fun empty(): AnalyticsConfig =
            AnalyticsConfig(ServerEventsConfig.empty(), PropertiesConfig.empty())
    }
}
