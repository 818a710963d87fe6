/*
 * Exposes an ActivityState as read-only values, and each getter reads the wrapped state when it is
 * called. For example, a timeSpent of 1499 ms gives 1 second and 1500 ms gives 2 seconds.
 */
package com.adjust.sdk

internal class ActivityStateProxy(private val activityState: ActivityState) {
    val uuid: String get() = activityState.uuid
    val lastInterval: Long get() = activityState.lastInterval
    val sessionCount: Int get() = activityState.sessionCount
    val subSessionCount: Int get() = activityState.subsessionCount
    val sessionLength: Long get() = activityState.sessionLength
    // adding 500 rounds the time spent to the nearest second
    val timeSpentSeconds: Long get() = (activityState.timeSpent + 500) / 1000
}
