package com.lorrafen.analytics.event

import android.os.Bundle

/**
 * T is the concrete builder type, so chained set calls keep returning it without casts.
 */
interface BuilderApi<T : Any> {

    /**
     * The value every set returns; implementations return themselves.
     */
    fun builder(): T

    /**
     * Put a data parameter into event.
     * @param key key of the param
     * @param value value of the param
     */
    operator fun set(key: String, value: Int): T

    operator fun set(key: Enum<*>, value: Int): T

    operator fun set(key: String, value: Double): T

    operator fun set(key: Enum<*>, value: Double): T

    operator fun set(key: String, value: Float): T

    operator fun set(key: Enum<*>, value: Float): T

    operator fun set(key: String, value: Boolean): T

    operator fun set(key: Enum<*>, value: Boolean): T

    operator fun set(key: String, value: Long): T

    operator fun set(key: Enum<*>, value: Long): T

    /**
     * Fallback for any other type, including null.
     */
    operator fun set(key: String, value: Any?): T

    operator fun set(key: Enum<*>, value: Any?): T

    fun set(data: Map<String, *>): T

    fun set(data: Bundle): T

}
