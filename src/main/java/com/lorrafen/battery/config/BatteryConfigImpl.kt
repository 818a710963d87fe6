/*
 * Immutable battery configuration, plus a builder that fills in defaults for anything not set.
 */
package com.lorrafen.battery.config

import com.lorrafen.battery.consumption.config.BatteryConsumptionConfig

internal data class BatteryConfigImpl(
    override val consumptionConfig: BatteryConsumptionConfig
) : BatteryConfig {

    internal class Builder {
        private var consumptionConfig: BatteryConsumptionConfig? = null

        fun setConsumptionConfig(consumptionConfig: BatteryConsumptionConfig) = apply {
            this.consumptionConfig = consumptionConfig
        }

        /**
         * If setConsumptionConfig was never called, BatteryConsumptionConfig.empty() is used, so
         * build always returns a complete config.
         */
        fun build(): BatteryConfig = BatteryConfigImpl(
            consumptionConfig = consumptionConfig ?: BatteryConsumptionConfig.empty()
        )
    }
}
