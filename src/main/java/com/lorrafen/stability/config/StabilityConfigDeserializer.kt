/*
 * Turns the top-level JSON object into a StabilityConfig by handing its "stability" object, when
 * present, to CrashlyticsConfigDeserializer, which then looks for "crashlytics" inside it. Without
 * that section, the builder falls back to an empty Crashlytics config.
 */
package com.lorrafen.stability.config

import com.lorrafen.stability.crashlytics.config.CrashlyticsConfigDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

private const val STABILITY = "stability"

/**
 * Reads the "stability" section; without it the Crashlytics config stays empty.
 */
internal class StabilityConfigDeserializer : JsonDeserializer<StabilityConfig> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): StabilityConfig =
        StabilityConfigImpl.Builder().apply {
            json.asJsonObject.getAsJsonObject(STABILITY)?.let {
                setCrashlyticsConfig(CrashlyticsConfigDeserializer().deserialize(it, typeOfT, context))
            }
        }.build()
}
