/*
 * Turns a duration in milliseconds into a coarse string by rounding it to a TimeStep. Fractional
 * steps give a value with one decimal place, and other steps give a whole number. The start/end
 * overload turns an invalid range into zero.
 */
package com.lorrafen.analytics.param

import java.util.Locale
import kotlin.math.roundToLong

private fun getLongQuantizedTime(timeInMillis: Long, timeStep: TimeStep): Long {
    // Rounds to the nearest whole number of steps, with ties going up. The division is done in
    // Float, so very large millisecond values lose precision.
    val quantizedTimeFactor = (timeInMillis.toFloat() / timeStep.stepMs).roundToLong()
    val mulFactor = when (timeStep) {
        TimeStep.STEP_5S -> 5L
        TimeStep.STEP_30S -> 30L
        else -> 1L
    }
    return mulFactor * quantizedTimeFactor
}

private fun getFloatQuantizedTime(timeInMillis: Long, timeStep: TimeStep): Float {
    val quantizedTimeFactor =
        (timeInMillis.toFloat() / timeStep.stepMs).roundToLong().toFloat()
    val mulFactor = when (timeStep) {
        TimeStep.STEP_01S -> 0.1f
        TimeStep.STEP_05S -> 0.5f
        else -> 1f
    }
    return (mulFactor * quantizedTimeFactor)
}

/**
 * Adjusts total time to specified time step to reduce amount of segmentation.
 */
fun getTimeDelta(startTimeMs: Long, endTimeMs: Long, timeStep: TimeStep): String {
    return getTimeDelta(
        if (startTimeMs in 0 until endTimeMs) {
            endTimeMs - startTimeMs
        } else 0,
        timeStep
    )
}

fun getTimeDelta(totalTime: Long, timeStep: TimeStep): String {
    return if (timeStep.isFractional) {
        val floatTimeStep = getFloatQuantizedTime(totalTime, timeStep)
        // Locale.US keeps '.' as the decimal separator whatever the device locale is.
        String.format(Locale.US, "%.1f", floatTimeStep)
    } else {
        getLongQuantizedTime(totalTime, timeStep).toString()
    }
}
