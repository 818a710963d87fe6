package com.lorrafen.analytics.param

/**
 * Step a time delta is rounded to, in milliseconds; fractional steps are reported in tenths of a
 * second.
 */
enum class TimeStep(val stepMs: Long, val isFractional: Boolean = false) {
    STEP_01S(100L, true),
    STEP_05S(500L, true),
    STEP_1S(1000L),
    STEP_5S(5000L),
    STEP_30S(30000L)
}
