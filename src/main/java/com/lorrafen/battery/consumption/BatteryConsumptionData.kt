/*
 * One battery reading at a moment: time, level, temperature and health code.
 */
package com.lorrafen.battery.consumption

internal data class BatteryConsumptionData(
    val timestamp: Long,
    val batteryLevel: Int,
    val batteryTemperature: Float,
    val batteryHealth: Int
)
