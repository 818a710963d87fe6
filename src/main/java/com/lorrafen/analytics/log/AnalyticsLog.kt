/*
 * A shared logger object for the analytics module, built on `BaseLog`.
 */
package com.lorrafen.analytics.log

import com.lorrafen.log.BaseLog

object AnalyticsLog : BaseLog("AnalyticsModule", "com.lorrafen.analytics")
