/*
 * Asks the system ActivityManager to fill a MemoryInfo, then copies available, total, threshold
 * and the low-memory flag into a RamInfo snapshot.
 */
@file:JvmName("MemoryInfoReader")

package memory

import android.app.ActivityManager
import android.content.Context
import utils.ContextUtils

fun Context.readRamInfo(): RamInfo {
    val memoryInfo = ActivityManager.MemoryInfo().also {
        ContextUtils.getActivityManager(this).getMemoryInfo(it)
    }
    return RamInfo(
        availableBytes = memoryInfo.availMem,
        totalBytes = memoryInfo.totalMem,
        threshold = memoryInfo.threshold,
        lowMemory = memoryInfo.lowMemory
    )
}
