package com.lorrafen.stability.config

import com.lorrafen.stability.crashlytics.config.CrashlyticsConfig

/**
 * Config for stability module.
 */
interface StabilityConfig {
    /**
     * Never null: the builder falls back to an empty Crashlytics config with analytics logs
     * disabled.
     */
    val crashlyticsConfig: CrashlyticsConfig
}
