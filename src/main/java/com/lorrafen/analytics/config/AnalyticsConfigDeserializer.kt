/*
 * Turns a JSON config root into an AnalyticsConfig for Gson, reading server-side events, segment
 * and Adjust revenue tracking from its "analytics" object. Gson calls deserialize with the root
 * element. Each of the three parts is built on its own and then combined, with a fixed default
 * standing in for any part whose key is absent.
 */
package com.lorrafen.analytics.config

import adjust.AdjustConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import com.lorrafen.analytics.properties.PropertiesConfig
import com.lorrafen.analytics.serverevents.config.ServerEventsConfig
import jsonext.booleanOrDefault
import jsonext.optInt
import jsonext.optString

internal class AnalyticsConfigDeserializer : JsonDeserializer<AnalyticsConfig> {


    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AnalyticsConfig {
        // The root must be a JSON object, because Gson's asJsonObject throws on any other element.
        val analytics = json.asJsonObject
        // Without an "analytics" object, server-side events are off, the segment is null and Adjust
        // revenue tracking is on.
        return if (analytics.has("analytics")) {
            val analyticsJson = analytics.getAsJsonObject("analytics")
            val serverSideEvents: ServerEventsConfig
            if (analyticsJson.has("server_side_events")) {
                val serverSideEventsJson = analyticsJson.getAsJsonObject("server_side_events")
                val enabled = if (serverSideEventsJson.has("enabled")) {
                    // Only the integer 1 turns server-side events on, so 0, 2 or a missing
                    // "enabled" key all leave them off.
                    serverSideEventsJson.get("enabled").asInt == 1
                } else false
                serverSideEvents = ServerEventsConfig(
                    isEnabled = enabled
                )
            } else {
                serverSideEvents =
                    ServerEventsConfig(false)
            }

            val segment = PropertiesConfig(
                analyticsJson.optString("segment")
            )

            // The value of "adjust_revenue" is read as an optional int and passed to
            // booleanOrDefault, with true as the fallback.
            val adjustRevenue = AdjustConfig(
                revenueTracking = booleanOrDefault(
                    true,
                    analyticsJson.optInt("adjust_revenue")
                )
            )

            AnalyticsConfig(
                serverEventsConfig = serverSideEvents,
                propertiesConfig = segment,
                adjustConfig = adjustRevenue
            )
        } else {
            AnalyticsConfig(
                serverEventsConfig = ServerEventsConfig(false),
                propertiesConfig = PropertiesConfig(null),
                adjustConfig = AdjustConfig(true)
            )
        }
    }

}
