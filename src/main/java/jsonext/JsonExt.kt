@file:JvmName("JsonExtKt")

package jsonext

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Reads of optional members: null when the member is missing or not of the asked type.
 */
fun JsonObject.optJsonObject(name: String): JsonObject? = get(name) as? JsonObject

fun JsonObject.optString(name: String): String? = (get(name) as? JsonPrimitive)?.asString

fun JsonObject.optInt(name: String): Int? = (get(name) as? JsonPrimitive)?.takeIf { it.isNumber }?.asInt

fun JsonObject.optLong(name: String): Long? = (get(name) as? JsonPrimitive)?.takeIf { it.isNumber }?.asLong


/**
 * A 0/1 config flag: 1 is true, another number false, a missing one [default].
 */
fun booleanOrDefault(default: Boolean, value: Int?): Boolean = value?.let { it == 1 } ?: default
