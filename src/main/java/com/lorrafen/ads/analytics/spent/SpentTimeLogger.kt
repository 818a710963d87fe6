package com.lorrafen.ads.analytics.spent

/**
 * Emits fixed milestone events. Callers decide when each milestone is reached.
 */
interface SpentTimeLogger {

    /** Logs event for each 30 minutes spent in app. */
    fun logSpent30Min()

    /** Logs event for each 60 minutes spent in app. */
    fun logSpent60Min()
}
