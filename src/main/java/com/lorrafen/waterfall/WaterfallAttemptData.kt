/*
 * Records one waterfall attempt: its names, cpm, start time, duration and outcome.
 */
package com.lorrafen.waterfall

data class WaterfallAttemptData(
    val adGroupName: String,
    val adUnitName: String,
    val cpm: Double,
    val startTimestamp: Long,
    val attemptDurationMillis: Long,
    val isSuccess: Boolean,
)
