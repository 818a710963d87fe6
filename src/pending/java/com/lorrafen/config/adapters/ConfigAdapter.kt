/*
 * Base Gson deserializer whose deserialize does no parsing of its own; it is open so subclasses
 * can replace it.
 */
package com.lorrafen.config.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import mi.ConfigError
import java.lang.reflect.Type

internal open class ConfigAdapter<T> : JsonDeserializer<T> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): T? = try {
        // error always throws, so the catch runs and ConfigError.throwWrongClass decides the
        // outcome.
        error("ConfigAdapter should be inherited from and parent's deserialize be restricted")
    } catch (ignored: Exception) {
        ConfigError.throwWrongClass()
    }

}
