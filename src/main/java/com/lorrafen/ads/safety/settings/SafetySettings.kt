package com.lorrafen.ads.safety.settings

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.stability.data.CrashMemoryData
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.ads.safety.model.SafetyInfo

/**
 * Methods named extract are read-once. The implementation returns the stored value and then
 * deletes it, so a second call returns false or null.
 */
interface SafetySettings {

    /**
     * Timestamp of the last crash
     */
    fun getLastCrashTimestamp(): Long
    /**
     * The getter returns 0 until a timestamp has been stored.
     */
    fun setLastCrashTimestamp(timestamp: Long)

    /**
     * Timestamp of the last ANR
     */
    fun getLastAnrTimestamp(): Long
    fun setLastAnrTimestamp(timestamp: Long)

    /**
     * Checks if previous session was interrupted
     */
    fun extractSessionInterrupted(): Boolean

    /**
     * Sets that session is interrupted
     */
    fun setSessionInterrupted(value: Boolean)

    /**
     * Save crash memory data to storage.
     */
    fun saveCrashMemoryData(crashMemoryData: CrashMemoryData)

    /**
     * Extracts crash memory data from storage.
     */
    fun extractCrashMemoryData(): CrashMemoryData?

    /**
     * Save controller load state data to storage
     */
    fun saveControllerLoadState(state: AdControllerLoadStateInfo)

    /**
     * Clear controller load state data from storage
     */
    fun clearControllerLoadState(type: AdType)

    /**
     * Extract controller load state data from storage
     */
    fun extractControllerLoadState(type: AdType): AdControllerLoadStateInfo?

    /**
     * Saves showing ad info
     */
    fun saveShowingAdInfo(safetyInfo: SafetyInfo)

    /**
     * Clears showing ad info
     */
    fun clearShowingAdInfo()

    /**
     * Extracts showing ad info
     */
    fun extractShowingAdInfo(): SafetyInfo?

}
