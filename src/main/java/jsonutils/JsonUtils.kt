package jsonutils

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * The member [name] when it is a JSON object; null when it is absent or of another kind.
 */
fun JsonObject.getObject(name: String): JsonObject? = get(name) as? JsonObject

/**
 * The member [name] as a number; null when it is absent or no primitive.
 */
fun JsonObject.getNumber(name: String): Number? = (get(name) as? JsonPrimitive)?.asNumber
