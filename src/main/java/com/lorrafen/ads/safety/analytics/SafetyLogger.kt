/*
 * Contract for reporting ad ANRs and crashes with optional ad details.
 */
package com.lorrafen.ads.safety.analytics

import com.lorrafen.ads.safety.model.SafetyInfo

interface SafetyLogger {
    fun logAdAnr(safetyInfo: SafetyInfo?)
    fun logAdCrash(safetyInfo: SafetyInfo?)
}
