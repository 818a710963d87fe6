/*
 * Converts memory sizes between bytes, kilobytes and megabytes in decimal steps of 1000, where
 * each constant is a unit's size in bytes. Conversions to a smaller unit multiply and go through
 * scale, which clamps at the Long limits. Conversions to a larger unit divide and truncate toward
 * zero.
 */
package com.lorrafen.stability.memory

internal enum class MemoryUnit {

    BYTES {
        // convert asks the source unit to express its value in this unit; for example
        // BYTES.convert(2, MEGABYTES) returns 2,000,000.
        override fun convert(sourceDuration: Long, sourceUnit: MemoryUnit): Long =
            sourceUnit.toBytes(sourceDuration)

        override fun toBytes(size: Long): Long = size
        override fun toKiloBytes(size: Long): Long = size / (C1 / C0)
        override fun toMegaBytes(size: Long): Long = size / (C2 / C0)
    },
    KILOBYTES {
        override fun convert(sourceDuration: Long, sourceUnit: MemoryUnit): Long =
            sourceUnit.toKiloBytes(sourceDuration)

        override fun toBytes(size: Long): Long = scale(size, (C1 / C0), MAX / (C1 / C0))
        override fun toKiloBytes(size: Long): Long = size
        override fun toMegaBytes(size: Long): Long = size / (C2 / C1)
    },
    MEGABYTES {
        override fun convert(sourceDuration: Long, sourceUnit: MemoryUnit): Long =
            sourceUnit.toMegaBytes(sourceDuration)

        override fun toBytes(size: Long): Long = scale(size, (C2 / C0), MAX / (C2 / C0))
        override fun toKiloBytes(size: Long): Long = scale(size, (C1 / C0), MAX / (C1 / C0))
        override fun toMegaBytes(size: Long): Long = size
    };

    abstract fun toBytes(size: Long): Long
    abstract fun toKiloBytes(size: Long): Long
    abstract fun toMegaBytes(size: Long): Long
    abstract fun convert(sourceDuration: Long, sourceUnit: MemoryUnit): Long

    /**
     * over is MAX divided by the multiplier, so any d above it would overflow d * m. For
     * KILOBYTES.toBytes that limit is about 9.2e15.
     */
    protected fun scale(d: Long, m: Long, over: Long): Long = when {
        // clamp to Long bounds on overflow
        d > over -> Long.MAX_VALUE
        d < -over -> Long.MIN_VALUE
        else -> d * m
    }

    companion object {
        const val C0: Long = 1L
        const val C1: Long = 1000L
        const val C2: Long = 1000L * 1000L
        const val MAX: Long = Long.MAX_VALUE
    }
}
