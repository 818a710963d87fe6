/*
 * Holds the stability settings and builds them through a Builder. The Crashlytics config starts as
 * null and is replaced with CrashlyticsConfig.empty() at build time if it was never set, so a
 * built config never has a null section.
 */
package com.lorrafen.stability.config

import com.lorrafen.stability.crashlytics.config.CrashlyticsConfig

internal data class StabilityConfigImpl(
    override val crashlyticsConfig: CrashlyticsConfig
) : StabilityConfig {

    /**
     * [StabilityConfigImpl] builder.
     */
    class Builder {

        private var crashlyticsConfig: CrashlyticsConfig? = null

        /**
         * Set [CrashlyticsConfig].
         */
        fun setCrashlyticsConfig(crashlyticsConfig: CrashlyticsConfig) = apply {
            this.crashlyticsConfig = crashlyticsConfig
        }

        /**
         * Build new [StabilityConfig] instance
         */
        fun build(): StabilityConfig = StabilityConfigImpl(
            crashlyticsConfig = crashlyticsConfig ?: CrashlyticsConfig.empty()
        )
    }
}
