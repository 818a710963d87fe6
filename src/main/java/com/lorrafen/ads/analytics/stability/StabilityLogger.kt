package com.lorrafen.ads.analytics.stability

import com.lorrafen.ads.analytics.stability.data.CrashMemoryData
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.ads.safety.model.SafetyInfo

/**
 * Reports ad ANR and crash events. Every argument may be null: a null safety info marks the event
 * as having no ad, and a null load state is left out.
 */
interface StabilityLogger {
    /**
     * Log ad ANR event
     * @param safetyInfo optional safety info
     */
    fun logAdAnr(safetyInfo: SafetyInfo?)

    /**
     * Log ad crash event
     *
     * @param showingAdInfo optional showing ad state info
     * @param crashMemoryData optional crash memory data
     */
    fun logAdCrash(
        showingAdInfo: SafetyInfo?,
        crashMemoryData: CrashMemoryData?,
        bannerLoadStateInfo: AdControllerLoadStateInfo?,
        interstitialLoadStateInfo: AdControllerLoadStateInfo?,
        rewardedLoadStateInfo: AdControllerLoadStateInfo?
    )
}
