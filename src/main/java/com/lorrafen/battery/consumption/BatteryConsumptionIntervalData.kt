/*
 * Describes one tracked battery interval: when the foreground period started, the tracking length,
 * readings at both ends, and whether charging occurred. The builder is filled in order:
 * setStartData at the start, onChargingChanged on each charging change, setEndData at the end,
 * then build.
 */
package com.lorrafen.battery.consumption

internal data class BatteryConsumptionIntervalData(
    val foregroundStartTimestamp: Long,
    val trackingIntervalMillis: Long,
    val startData: BatteryConsumptionData,
    val endData: BatteryConsumptionData,
    val wasCharged: Boolean
) {
    class Builder {

        private var foregroundStartTimestamp: Long = 0
        private var trackingIntervalMillis: Long = 0L
        private var startData: BatteryConsumptionData? = null
        private var endData: BatteryConsumptionData? = null
        private var wasCharged: Boolean = false

        /**
         * Sets the charging flag from the state at start, so an interval that begins while plugged
         * in counts as charged.
         */
        fun setStartData(
            foregroundStartTimestamp: Long,
            trackingIntervalMillis: Long,
            startData: BatteryConsumptionData,
            isCharging: Boolean
        ) = apply {
            this.foregroundStartTimestamp = foregroundStartTimestamp
            this.trackingIntervalMillis = trackingIntervalMillis
            this.startData = startData
            this.wasCharged = isCharging
        }

        fun setEndData(endData: BatteryConsumptionData) = apply {
            this.endData = endData
        }

        /**
         * Makes the flag sticky: it can go from false to true but never back. Example: start
         * unplugged (false), plug in (true), unplug (stays true).
         */
        fun onChargingChanged(isCharging: Boolean) {
            if (!wasCharged) {
                wasCharged = isCharging
            }
        }

        /**
         * Returns null unless both start and end readings were given, so a half-filled interval is
         * dropped rather than reported.
         */
        fun build(): BatteryConsumptionIntervalData? {
            startData ?: return null
            endData ?: return null
            return BatteryConsumptionIntervalData(
                foregroundStartTimestamp = foregroundStartTimestamp,
                trackingIntervalMillis = trackingIntervalMillis,
                startData = startData!!,
                endData = endData!!,
                wasCharged = wasCharged
            )
        }

    }
}
