/*
 * Holds the Crashlytics flag in a data class that compares by value. It is built through a mutable
 * Builder whose flag starts at DEFAULT_IS_ENABLED (false) and can be overwritten by chained setter
 * calls before build().
 */
package com.lorrafen.stability.crashlytics.config

internal data class CrashlyticsConfigImpl(
    override val isAnalyticsLogsEnabled: Boolean
) : CrashlyticsConfig {

    /**
     * [CrashlyticsConfigImpl] builder.
     */
    class Builder {

        var isAnalyticsLogsEnabled: Boolean =
            DEFAULT_IS_ENABLED

        /**
         * Set is analytics event logging enabled.
         */
        fun setAnalyticsLogsEnabled(isAnalyticsLogsEnabled: Boolean) = apply {
            this.isAnalyticsLogsEnabled = isAnalyticsLogsEnabled
        }

        /**
         * Build new [CrashlyticsConfigImpl] instance
         */
        fun build(): CrashlyticsConfig = CrashlyticsConfigImpl(
            isAnalyticsLogsEnabled = isAnalyticsLogsEnabled
        )

    }

}
