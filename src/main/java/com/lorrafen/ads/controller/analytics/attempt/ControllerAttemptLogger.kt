package com.lorrafen.ads.controller.analytics.attempt

import com.lorrafen.ads.controller.analytics.attempt.data.ControllerAttemptData

/**
 * Logs one single ad attempt from internal controller state (cycle).
 */
interface ControllerAttemptLogger {

    /**
     * Logs the data of one load cycle.
     */
    fun logControllerAttempt(data: ControllerAttemptData)
}
