/*
 * Each invocation stores the current wall-clock time in milliseconds as the stats' last event
 * timestamp.
 */
package com.lorrafen.ads

import calendar.Calendar2

class AdStatsTimestampUpdater(
    private val adStats: AdStats,
    private val statsSource: Calendar2
) : suspend (Int) -> Unit {

    override suspend fun invoke(newAdsCount: Int) {
        adStats.lastEventTimestamp.set(System.currentTimeMillis())
    }
}
