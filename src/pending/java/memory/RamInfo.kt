/*
 * RAM snapshot that fills an analytics event with megabyte values and a 0/1 low-memory flag under
 * fixed keys; toString shows the same values.
 */
package memory

import analytics.EventParameter
import com.lorrafen.analytics.event.Event.EventBuilder

data class RamInfo(
    val availableBytes: Long,
    val totalBytes: Long,
    val threshold: Long,
    val lowMemory: Boolean
) : EventParameter {
    override fun EventBuilder.fillEvent() {
        bundle.putLong(AVAILABLE_MB, availableBytes.bytesToMegabytes())
        bundle.putLong(TOTAL_MB, totalBytes.bytesToMegabytes())
        bundle.putLong(THRESHOLD_MB, threshold.bytesToMegabytes())
        // Low memory becomes 1, otherwise 0, passed through put rather than straight into the
        // bundle.
        put(if (lowMemory) 1 else 0, IS_LOW)
    }

    override fun toString(): String {
        return "RAM:\n" +
                "available=${availableBytes.bytesToMegabytes()}MB,\n" +
                "total=${totalBytes.bytesToMegabytes()}MB,\n" +
                "threshold=${threshold.bytesToMegabytes()}MB,\n" +
                "isLowMemory=$lowMemory"
    }

    private companion object {
        private const val AVAILABLE_MB = "ram_available"
        private const val TOTAL_MB = "ram_total"
        private const val THRESHOLD_MB = "ram_threshold"
        private const val IS_LOW = "ram_is_low"
    }
}

/**
 * Integer division by one million: 2_500_000_000 bytes becomes 2500, with any remainder dropped.
 */
private fun Long.bytesToMegabytes(): Long = this / 1_000_000L
