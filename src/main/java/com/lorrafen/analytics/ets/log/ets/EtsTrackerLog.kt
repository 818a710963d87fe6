/*
 * Supplies the logger object that the ETS tracker code shares, built on BaseLog.
 */
package com.lorrafen.analytics.ets.log.ets

import com.lorrafen.log.BaseLog

internal object EtsTrackerLog : BaseLog("EtsTrackerModule", "com.lorrafen.analytics.ets")
