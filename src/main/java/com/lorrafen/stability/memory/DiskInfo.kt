/*
 * Captures a snapshot of free and total bytes for the filesystem holding a given file, using
 * StatFs. Both values are reported in whole megabytes, both to analytics events and in the text
 * form.
 */
package com.lorrafen.stability.memory

import com.lorrafen.PublicApi
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import android.os.StatFs
import java.io.File

/**
 * Represents disk memory information.
 */
@PublicApi
data class DiskInfo internal constructor(
    val availableMemoryBytes: Long,
    val totalMemoryBytes: Long
) : AnalyticsInfoProvider {

    override fun attachToEvent(eventBuilder: Event.Builder) {
        // Integer division by 1,000,000 truncates, so 2,999,999 bytes become 2 MB.
        eventBuilder[DISK_AVAILABLE] = MemoryUnit.BYTES.toMegaBytes(availableMemoryBytes)
        eventBuilder[DISK_TOTAL] = MemoryUnit.BYTES.toMegaBytes(totalMemoryBytes)
    }

    override fun toString(): String = buildString {
        append("Disk (/data):\n")
        append("available=${MemoryUnit.BYTES.toMegaBytes(availableMemoryBytes)}MB,\n")
        append("total=${MemoryUnit.BYTES.toMegaBytes(totalMemoryBytes)}MB")
    }
}

/**
 * Get disk info using StatFs.
 */
val File.diskInfo: DiskInfo
    get() {
        // StatFs reads the filesystem at call time, so each property access gives a fresh
        // snapshot.
        val statFs = StatFs(absolutePath)
        return DiskInfo(statFs.availableBytes, statFs.totalBytes)
    }

private const val DISK_AVAILABLE = "disk_available"
private const val DISK_TOTAL = "disk_total"
