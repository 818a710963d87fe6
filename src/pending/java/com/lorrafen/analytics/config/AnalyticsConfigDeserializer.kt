package com.lorrafen.analytics.config

import adjust.AdjustConfig
import analyticsconfig.AnalyticsConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import jsonext.booleanOrDefault
import jsonext.optInt
import jsonext.optString
import segment.SegmentConfig
import serverside.ServerSideEventsConfig

internal class AnalyticsConfigDeserializer : JsonDeserializer<AnalyticsConfig> {


    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AnalyticsConfig {
        val analytics = json.asJsonObject
        // Without an "analytics" object, server-side events are off, Segment gets null and Adjust
        // revenue tracking is on.
        return if (analytics.has("analytics")) {
            val analyticsJson = analytics.getAsJsonObject("analytics")
            val serverSideEvents: ServerSideEventsConfig
            if (analyticsJson.has("server_side_events")) {
                val serverSideEventsJson = analyticsJson.getAsJsonObject("server_side_events")
                val enabled = if (serverSideEventsJson.has("enabled")) {
                    // Only the value 1 enables it; any other number turns it off.
                    serverSideEventsJson.get("enabled").asInt == 1
                } else false
                serverSideEvents = ServerSideEventsConfig(
                    enabled = enabled
                )
            } else {
                // A missing "server_side_events" block means disabled.
                serverSideEvents =
                    ServerSideEventsConfig(false)
            }

            val segment = SegmentConfig(
                analyticsJson.optString("segment")
            )

            val adjustRevenue = AdjustConfig(
                revenueTracking = booleanOrDefault(
                    true,
                    analyticsJson.optInt("adjust_revenue")
                )
            )
            AnalyticsConfig(
                serverSideEventsConfig = serverSideEvents,
                segmentConfig = segment,
                adjustConfig = adjustRevenue
            )
        } else {
            AnalyticsConfig(
                serverSideEventsConfig = ServerSideEventsConfig(false),
                segmentConfig = SegmentConfig(null),
                adjustConfig = AdjustConfig(true)
            )
        }
    }

}
