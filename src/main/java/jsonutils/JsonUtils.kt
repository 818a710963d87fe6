package jsonutils

import com.google.gson.JsonObject

/**
 * The member [name] when it is a JSON object; null when it is absent or of another kind.
 */
fun JsonObject.getObject(name: String): JsonObject? = get(name) as? JsonObject
