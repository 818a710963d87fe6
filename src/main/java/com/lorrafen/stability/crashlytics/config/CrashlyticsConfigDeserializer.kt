/*
 * Reads the analytics-logs flag from the "crashlytics" object inside the given JSON object. The
 * caller passes the "stability" object, so the full path is
 * stability.crashlytics.analytics_logs_enabled.
 */
package com.lorrafen.stability.crashlytics.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

private const val ANALYTICS_LOGS_ENABLED = "analytics_logs_enabled"
private const val CRASHLYTICS = "crashlytics"

/**
 * Reads the "crashlytics" section of the given object; a missing flag keeps the default.
 */
internal class CrashlyticsConfigDeserializer : JsonDeserializer<CrashlyticsConfig> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CrashlyticsConfig =
        CrashlyticsConfigImpl.Builder().apply {
            // A missing section or key leaves the builder's default of false; a present value is
            // converted with Gson's asBoolean.
            json.asJsonObject.getAsJsonObject(CRASHLYTICS)?.get(ANALYTICS_LOGS_ENABLED)?.let {
                setAnalyticsLogsEnabled(it.asBoolean)
            }
        }.build()
}
