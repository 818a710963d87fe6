/*
 * Captures a snapshot of system RAM from ActivityManager.MemoryInfo. It exposes the snapshot as
 * analytics parameters and as a readable multi-line string, with every size given in whole
 * megabytes.
 */
package com.lorrafen.stability.memory

import android.app.ActivityManager
import android.content.Context
import com.lorrafen.PublicApi
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.extensions.activityManager

/**
 * Represents ram information.
 */
@PublicApi
data class RamInfo internal constructor(
    val availableMemoryBytes: Long,
    val totalMemoryBytes: Long,
    val thresholdBytes: Long,
    val isLowMemory: Boolean
) : AnalyticsInfoProvider {

    /**
     * Sizes are truncated to decimal megabytes, so 1,536,400,000 available bytes become 1536. The
     * low-memory flag is sent as 1 or 0 rather than as a boolean.
     */
    override fun attachToEvent(eventBuilder: Event.Builder) {
        eventBuilder[RAM_AVAILABLE] = MemoryUnit.BYTES.toMegaBytes(availableMemoryBytes)
        eventBuilder[RAM_TOTAL] = MemoryUnit.BYTES.toMegaBytes(totalMemoryBytes)
        eventBuilder[RAM_THRESHOLD] = MemoryUnit.BYTES.toMegaBytes(thresholdBytes)
        eventBuilder[RAM_IS_LOW] = if (isLowMemory) 1 else 0
    }

    override fun toString(): String = buildString {
        append("RAM:\n")
        append("available=${MemoryUnit.BYTES.toMegaBytes(availableMemoryBytes)}MB,\n")
        append("total=${MemoryUnit.BYTES.toMegaBytes(totalMemoryBytes)}MB,\n")
        append("threshold=${MemoryUnit.BYTES.toMegaBytes(thresholdBytes)}MB,\n")
        append("isLowMemory=$isLowMemory")
    }
}

/**
 * Get RAM info using [ActivityManager]
 */
val Context.ramInfo: RamInfo
    get() {
        // MemoryInfo is an out-parameter: getMemoryInfo fills in this freshly created object, so
        // each access reports the current state.
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return RamInfo(
            memoryInfo.availMem,
            memoryInfo.totalMem,
            memoryInfo.threshold,
            memoryInfo.lowMemory
        )
    }

private const val RAM_AVAILABLE = "ram_available"
private const val RAM_TOTAL = "ram_total"
private const val RAM_THRESHOLD = "ram_threshold"
private const val RAM_IS_LOW = "ram_is_low"
