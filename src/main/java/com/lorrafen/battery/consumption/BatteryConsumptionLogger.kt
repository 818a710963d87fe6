package com.lorrafen.battery.consumption

/**
 * Reports one completed interval as an analytics event.
 */
internal interface BatteryConsumptionLogger {
    fun sendBatteryConsumption(data: BatteryConsumptionIntervalData)
}
