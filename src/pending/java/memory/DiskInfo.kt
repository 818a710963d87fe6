/*
 * Holds free and total disk byte counts and writes them, converted to megabytes, into an analytics
 * event bundle under fixed keys; toString shows the same converted values.
 */
package memory

import analytics.EventParameter
import com.lorrafen.analytics.event.Event.EventBuilder

data class DiskInfo(
    val availableBytes: Long,
    val totalBytes: Long
) : EventParameter {
    override fun EventBuilder.fillEvent() {
        bundle.putLong(AVAILABLE_MB, availableBytes.bytesToMegabytes())
        bundle.putLong(TOTAL_MB, totalBytes.bytesToMegabytes())
    }

    override fun toString(): String {
        return "Disk (/data):\n" +
                "available=${availableBytes.bytesToMegabytes()}MB,\n" +
                "total=${totalBytes.bytesToMegabytes()}MB"
    }

    private companion object {
        private const val AVAILABLE_MB = "disk_available"
        private const val TOTAL_MB = "disk_total"
    }
}

/**
 * Decimal megabytes with truncation: 1_999_999 bytes gives 1.
 */
private fun Long.bytesToMegabytes(): Long = this / 1_000_000L
