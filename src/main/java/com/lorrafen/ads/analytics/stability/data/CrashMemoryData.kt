/*
 * Snapshot of RAM and disk info saved when an uncaught exception occurs.
 */
package com.lorrafen.ads.analytics.stability.data

import com.lorrafen.stability.memory.DiskInfo
import com.lorrafen.stability.memory.RamInfo

data class CrashMemoryData(
    val ramInfo: RamInfo,
    val diskInfo: DiskInfo
)
