package com.lorrafen.analytics.ets.utils

import android.os.Bundle
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a [Bundle] as a JSON object of its keys; each value keeps its JSON type.
 */
internal class BundleSerializer : JsonSerializer<Bundle> {

    override fun serialize(src: Bundle, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            src.keySet().forEach { key -> add(key, context.serialize(src.get(key))) }
        }
}
