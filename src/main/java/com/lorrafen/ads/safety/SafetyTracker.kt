package com.lorrafen.ads.safety

import com.lorrafen.PublicApi

/**
 * Tracks app crashes and anrs
 */
@PublicApi
interface SafetyTracker {

    /**
     * Returns last ANR time interval from now in seconds.
     * Returns -1 if no ANRs detected
     */
    val lastAnrTimeInterval: Long

    /**
     * Returns last crash time interval from now in seconds.
     * Returns -1 if no crashes detected
     */
    val lastCrashTimeInterval: Long

}
