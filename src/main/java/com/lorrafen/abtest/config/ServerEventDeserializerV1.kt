/*
 * Parses one server event from a compact JSON object with short keys. "n" is required and becomes
 * the name, "s" optionally sets service, and "p" optionally sets params as a string map that keeps
 * insertion order.
 */
package com.lorrafen.abtest.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.util.LinkedHashMap

internal class ServerEventDeserializerV1 : JsonDeserializer<ServerEvent> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ServerEvent {
        val jsonObject = json.asJsonObject

        return ServerEvent().apply {
            // The name check runs before any field is set, so a missing "n" aborts with
            // JsonParseException and nothing partial is returned.
            if (!jsonObject.has(KEY_NAME)) {
                throw JsonParseException(
                    String.format("Server event must contain '%s' field", KEY_NAME)
                )
            }
            name = jsonObject.get(KEY_NAME).asString

            if (jsonObject.has(KEY_SERVICE)) {
                service = jsonObject.get(KEY_SERVICE).asString
            }
            if (jsonObject.has(KEY_PARAMS)) {
                // The "p" value must be a JSON object and each of its values a primitive.
                // LinkedHashMap keeps JSON key order, so {"b":"1","a":"2"} stays b then a.
                params = jsonObject.getAsJsonObject(KEY_PARAMS)
                    .entrySet()
                    .map { (key, value) -> key to value.asString }
                    .toMap(LinkedHashMap())
            }
        }
    }

    internal companion object {

        const val KEY_NAME = "n"
        const val KEY_SERVICE = "s"
        const val KEY_PARAMS = "p"
    }
}
