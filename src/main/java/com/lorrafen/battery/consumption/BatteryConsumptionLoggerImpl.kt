/*
 * Turns a finished battery interval into one analytics event and sends it to the consumer. The
 * builder first passes through the connection info provider, then gets the tracking length,
 * foreground length, start and end level and temperature, end health and charger flag. Health
 * codes from BatteryManager become readable strings.
 */
package com.lorrafen.battery.consumption

import android.os.BatteryManager
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.param.TimeStep
import com.lorrafen.analytics.param.getTimeDelta
import com.lorrafen.web.analytics.provider.ConnectionInfoProvider

internal class BatteryConsumptionLoggerImpl(
    private val analytics: AnalyticsEventConsumer,
    private val connectionInfoProvider: ConnectionInfoProvider
) : BatteryConsumptionLogger {

    /**
     * Foreground length is measured from foregroundStartTimestamp to the end reading's timestamp,
     * both in one-second steps. Health comes only from the end reading.
     */
    override fun sendBatteryConsumption(data: BatteryConsumptionIntervalData) {
        Event.Builder(EVENT_NAME_BATTERY_CONSUMPTION).apply {
            // Runs before the battery fields are set, so any matching keys from the provider would
            // be overwritten by the values set below.
            connectionInfoProvider.attachToEvent(this)
            set(TIME_1S, getTimeDelta(data.trackingIntervalMillis, TimeStep.STEP_1S))
            set(
                FOREGROUND_LENGTH_1S,
                getTimeDelta(
                    data.foregroundStartTimestamp,
                    data.endData.timestamp,
                    TimeStep.STEP_1S
                )
            )
            set(BATTERY_LEVEL_START, data.startData.batteryLevel)
            set(BATTERY_LEVEL_END, data.endData.batteryLevel)
            set(BATTERY_TEMPERATURE_START, data.startData.batteryTemperature)
            set(BATTERY_TEMPERATURE_END, data.endData.batteryTemperature)
            set(BATTERY_HEALTH, data.endData.batteryHealth.toBatteryHealthString())
            set(CHARGER, if (data.wasCharged) 1 else 0)
        }.build().send(analytics)

    }

    /**
     * Maps BatteryManager health constants to labels. Any code not listed, for example
     * BATTERY_HEALTH_UNKNOWN, becomes "unknown".
     */
    private fun Int.toBatteryHealthString(): String {
        return when (this) {
            BatteryManager.BATTERY_HEALTH_GOOD -> "good"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> "overheat"
            BatteryManager.BATTERY_HEALTH_DEAD -> "dead"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "over_voltage"
            BatteryManager.BATTERY_HEALTH_COLD -> "cold"
            else -> "unknown" // UNKNOWN and UNSPECIFIED_FAILURE
        }
    }
}
