/*
 * Converts pre-crash memory figures to and from one flat JSON object. The write method puts four
 * RAM fields and two disk fields side by side under separate keys. The read method reuses
 * readStrings to get every value back as text, such as "1024" or "true", before parsing it.
 */
package com.lorrafen.ads.settings.adapters

import com.lorrafen.ads.analytics.stability.data.CrashMemoryData
import com.lorrafen.stability.memory.DiskInfo
import com.lorrafen.stability.memory.RamInfo
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

private const val KEY_RAM_TOTAL = "ram_total"
private const val KEY_RAM_AVAILABLE = "ram_available"
private const val KEY_RAM_IS_LOW = "ram_is_low"
private const val KEY_RAM_THRESHOLD = "ram_threshold"
private const val KEY_DISK_TOTAL = "disk_total"
private const val KEY_DISK_AVAILABLE = "disk_available"

/**
 * Stores the RAM and disk figures taken just before a crash as one flat JSON object.
 */
class CrashMemoryDataAdapter : TypeAdapter<CrashMemoryData>() {

    override fun write(out: JsonWriter, value: CrashMemoryData?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        // Read looks values up by key, so the order in which fields are written does not matter.
        out.name(KEY_RAM_TOTAL).value(value.ramInfo.totalMemoryBytes)
        out.name(KEY_RAM_AVAILABLE).value(value.ramInfo.availableMemoryBytes)
        out.name(KEY_RAM_IS_LOW).value(value.ramInfo.isLowMemory)
        out.name(KEY_RAM_THRESHOLD).value(value.ramInfo.thresholdBytes)
        out.name(KEY_DISK_TOTAL).value(value.diskInfo.totalMemoryBytes)
        out.name(KEY_DISK_AVAILABLE).value(value.diskInfo.availableMemoryBytes)
        out.endObject()
    }

    override fun read(reader: JsonReader): CrashMemoryData {
        val values = reader.readStrings()
        // A missing or null key reads as 0, and "2048" reads as 2048L. Text that is not a whole
        // number makes toLong throw.
        fun long(key: String) = values[key]?.toLong() ?: 0L
        return CrashMemoryData(
            ramInfo = RamInfo(
                availableMemoryBytes = long(KEY_RAM_AVAILABLE),
                totalMemoryBytes = long(KEY_RAM_TOTAL),
                thresholdBytes = long(KEY_RAM_THRESHOLD),
                isLowMemory = values[KEY_RAM_IS_LOW].toBoolean()
            ),
            diskInfo = DiskInfo(
                availableMemoryBytes = long(KEY_DISK_AVAILABLE),
                totalMemoryBytes = long(KEY_DISK_TOTAL)
            )
        )
    }
}
