/*
 * Returns the "extended_params" member of a JSON object as raw JSON text, or the text "{}" when
 * that member is absent.
 */
package com.lorrafen.config.unity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ExternalConfigDeserializerV2 : JsonDeserializer<String> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): String {
        // Gson's asJsonObject throws for non-object input, so only objects get past this check.
        return if (json.asJsonObject.has("extended_params")) {
            json.asJsonObject.get("extended_params").toString()
        } else {
            "{}"
        }
    }
}
