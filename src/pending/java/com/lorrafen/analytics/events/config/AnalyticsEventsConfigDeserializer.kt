/*
 * Deserializes AnalyticsEventsConfig with a separate Gson from GsonProvider rather than the
 * context Gson passes in.
 */
package com.lorrafen.analytics.events.config

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import eventsconfig.AnalyticsEventsConfig
import java.lang.reflect.Type

internal class AnalyticsEventsConfigDeserializer : JsonDeserializer<AnalyticsEventsConfig> {

    /**
     * The Gson is created on the first deserialize and then reused by this instance.
     */
    private val gsonLazy: Lazy<Gson> = lazy(GsonProvider)

    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): AnalyticsEventsConfig {
        // A null result, which Gson returns for a JSON null element, falls back to a
        // default-constructed config.
        return gsonLazy.value.fromJson(json, AnalyticsEventsConfig::class.java) ?: AnalyticsEventsConfig()
    }
}
