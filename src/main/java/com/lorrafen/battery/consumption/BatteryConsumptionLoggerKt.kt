/*
 * Event name and parameter keys for the battery consumption event sent by
 * BatteryConsumptionLoggerImpl.
 */
package com.lorrafen.battery.consumption

/**
 * Parameter values: charger is 1 or 0, and battery_health is a label such as "good" or "unknown".
 */
internal const val EVENT_NAME_BATTERY_CONSUMPTION = "ad_battery_consumption"
internal const val TIME_1S = "time_1s"
internal const val FOREGROUND_LENGTH_1S = "foreground_length_1s"
internal const val BATTERY_LEVEL_START = "battery_level_start"
internal const val BATTERY_LEVEL_END = "battery_level_end"
internal const val BATTERY_TEMPERATURE_START = "battery_temperature_start"
internal const val BATTERY_TEMPERATURE_END = "battery_temperature_end"
internal const val BATTERY_HEALTH = "battery_health"
internal const val CHARGER = "charger"
