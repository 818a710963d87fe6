package com.lorrafen.ads.analytics.stability

import com.lorrafen.PublicApi

/**
 * Public read-only view of how long ago the last ANR and the last crash were recorded.
 */
@PublicApi
interface StabilityTracker {

    /** Difference between current timestamp and last ANR record */
    val lastAnrTimeInterval: Long

    /** Difference between current timestamp and last crash record */
    val lastCrashTimeInterval: Long
}
