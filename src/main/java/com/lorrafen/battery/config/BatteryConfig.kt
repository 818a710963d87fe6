/*
 * Battery library configuration; it currently exposes only the consumption settings.
 */
package com.lorrafen.battery.config

import com.lorrafen.battery.consumption.config.BatteryConsumptionConfig

internal interface BatteryConfig {
    val consumptionConfig: BatteryConsumptionConfig
}
