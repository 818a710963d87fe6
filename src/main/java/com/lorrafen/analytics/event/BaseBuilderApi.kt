/*
 * Keeps builder parameters in one Bundle and returns the concrete builder from every setter, so
 * calls can be chained. Each typed setter uses the matching Bundle put. Enum keys are stored under
 * the constant's name, and values of any other type are stored as strings.
 */
package com.lorrafen.analytics.event

import android.os.Bundle

/**
 * Common implementation of a builder entity.
 */
abstract class BaseBuilderApi<T : Any>(protected val data: Bundle = Bundle()) :
    BuilderApi<T> {

    @Suppress("UNCHECKED_CAST")
    override fun set(key: String, value: Int): T {
        data.putInt(key, value)
        return builder()
    }

    /**
     * For example, a constant RED of any enum is stored under the key "RED".
     */
    override fun set(key: Enum<*>, value: Int): T = set(key.name, value)

    @Suppress("UNCHECKED_CAST")
    override fun set(key: String, value: Double): T {
        data.putDouble(key, value)
        return builder()
    }

    override fun set(key: Enum<*>, value: Double): T = set(key.name, value)

    @Suppress("UNCHECKED_CAST")
    override fun set(key: String, value: Float): T {
        data.putFloat(key, value)
        return builder()
    }

    override fun set(key: Enum<*>, value: Float): T = set(key.name, value)

    @Suppress("UNCHECKED_CAST")
    override fun set(key: String, value: Boolean): T {
        data.putBoolean(key, value)
        return builder()
    }

    override fun set(key: Enum<*>, value: Boolean): T = set(key.name, value)

    @Suppress("UNCHECKED_CAST")
    override fun set(key: String, value: Long): T {
        data.putLong(key, value)
        return builder()
    }

    override fun set(key: Enum<*>, value: Long): T = set(key.name, value)

    /**
     * Any other value is stored as its toString(), so null becomes the string "null".
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(key: String, value: Any?): T {
        data.putString(key, value.toString())
        return builder()
    }

    override fun set(key: Enum<*>, value: Any?): T = set(key.name, value)

    /**
     * The map's value type is unknown at compile time, so every entry goes through set(String,
     * Any?). Numbers from a map are therefore stored as strings, e.g. 3 becomes "3".
     */
    override fun set(data: Map<String, *>): T {
        data.forEach { (key, value) -> set(key, value) }
        return builder()
    }

    /**
     * Unlike the Map overload, this keeps each value's original Bundle type.
     */
    override fun set(data: Bundle): T {
        // Entries are copied with their stored types, replacing any earlier values with the same key.
        this.data.putAll(data)
        return builder()
    }
}
