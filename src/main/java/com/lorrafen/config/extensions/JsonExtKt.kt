/*
 * Gson JsonObject helpers that read a member by name and return null or a default instead of
 * failing when it is missing. getOrNull and getIntOrDefault only check presence, so a present
 * member of the wrong type still throws. The as...OrNull helpers also return null when the member
 * is not a JSON primitive or array, as expected.
 */
package com.lorrafen.config.extensions

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

internal fun JsonObject.getOrNull(memberName: String): JsonObject? {
    return if (has(memberName)) {
        // getAsJsonObject casts, so a member that exists but is not an object throws
        // ClassCastException.
        getAsJsonObject(memberName)
    } else {
        null
    }
}

/**
 * For {"a": 5}, getIntOrDefault("b") returns 0 and getIntOrDefault("a") returns 5.
 */
internal fun JsonObject.getIntOrDefault(memberName: String, default: Int = 0): Int {
    return if (has(memberName)) {
        get(memberName).asInt
    } else {
        default
    }
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun JsonObject.asJsonArrayOrNull(name: String): JsonArray? = get(name) as? JsonArray

@Suppress("NOTHING_TO_INLINE")
internal inline fun JsonObject.asIntOrNull(name: String): Int? = (get(name) as? JsonPrimitive)?.asInt

@Suppress("NOTHING_TO_INLINE")
internal inline fun JsonObject.asBooleanOrNull(name: String): Boolean? = (get(name) as? JsonPrimitive)?.asBoolean

@Suppress("NOTHING_TO_INLINE")
internal inline fun JsonObject.asStringOrNull(name: String): String? = (get(name) as? JsonPrimitive)?.asString

@Suppress("NOTHING_TO_INLINE")
internal inline fun JsonObject.asFloatOrNull(name: String): Float? = (get(name) as? JsonPrimitive)?.asFloat

@Suppress("NOTHING_TO_INLINE")
internal inline fun JsonObject.asLongOrNull(name: String): Long? = (get(name) as? JsonPrimitive)?.asLong
