/*
 * Immutable consumption settings created through a mutable builder. The builder starts from the
 * defaults and checks the interval once, in build.
 */
package com.lorrafen.battery.consumption.config

internal data class BatteryConsumptionConfigImpl(
    override val isEnabled: Boolean,
    override val trackingIntervalMillis: Long
) : BatteryConsumptionConfig {

    class Builder {

        var isEnabled: Boolean = DEFAULT_IS_ENABLED
        var trackingIntervalMillis: Long = DEFAULT_INTERVAL_MILLIS

        fun setEnabled(isEnabled: Boolean) = apply {
            this.isEnabled = isEnabled
        }

        fun setTrackingIntervalMillis(trackingIntervalMillis: Long) = apply {
            this.trackingIntervalMillis = trackingIntervalMillis
        }

        fun build(): BatteryConsumptionConfig {
            // Intervals under the minimum fall back to the default. For example, 10_000 becomes
            // 300_000, while 30_000 is kept. This also changes the builder's own field.
            if (trackingIntervalMillis < MIN_INTERVAL_MILLIS) {
                trackingIntervalMillis = DEFAULT_INTERVAL_MILLIS /* Use default value if too small */
            }

            return BatteryConsumptionConfigImpl(
                isEnabled = isEnabled,
                trackingIntervalMillis = trackingIntervalMillis,
            )
        }
    }
}
