/*
 * Provides the shared logger with this module's tag and namespace.
 */
package com.lorrafen.analytics.ets.log

import com.lorrafen.log.BaseLog

internal object EtsTrackerLog : BaseLog(
    tag = "EtsTrackerModule",
    loggerNamespace = "com.lorrafen.analytics.ets"
)
