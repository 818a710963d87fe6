package com.lorrafen.stability.crashlytics.config

/**
 * Config for Crashlytics service.
 */
interface CrashlyticsConfig {
    val isAnalyticsLogsEnabled: Boolean

    companion object {
        /**
         * Empty instance of [CrashlyticsConfig] by default.
         */
        fun empty(): CrashlyticsConfig = CrashlyticsConfigImpl.Builder().build()
    }
}

/**
 * Crashlytics analytics logging stays off unless a config enables it.
 */
internal const val DEFAULT_IS_ENABLED = false
