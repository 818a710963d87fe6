package com.lorrafen.battery.consumption.config

/**
 * Settings for battery consumption sending.
 */
interface BatteryConsumptionConfig {

    /**
     * [true] if battery consumption sending enabled
     */
    val isEnabled: Boolean

    /**
     * Interval in milliseconds to track and report consumption.
     */
    val trackingIntervalMillis: Long

    /**
     * empty() goes through the Builder, so it is disabled and uses the 5-minute default interval.
     */
    companion object {

        /**
         * Create default empty config.
         */
        fun empty(): BatteryConsumptionConfig =
            BatteryConsumptionConfigImpl.Builder()
                .build()
    }
}
