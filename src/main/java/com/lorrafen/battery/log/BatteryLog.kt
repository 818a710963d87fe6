package com.lorrafen.battery.log

import com.lorrafen.log.BaseLog

/**
 * Internal log class for battery module
 */
internal object BatteryLog : BaseLog("BatteryModule", "com.lorrafen.battery")
