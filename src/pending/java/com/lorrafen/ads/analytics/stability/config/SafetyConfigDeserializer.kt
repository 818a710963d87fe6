/*
 * Reads two 1/0 flags under ads.safety into SafetyConfig: whether ANR stack traces are reported
 * and whether ANRs from the background are tracked.
 */
package com.lorrafen.ads.analytics.stability.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import jsonutils.getNumber
import jsonutils.getObject
import safetyconfig.SafetyConfig

class SafetyConfigDeserializer : JsonDeserializer<SafetyConfig> {

    /**
     * "ads": {
     *      "safety": {
     *          "anr_stacktrace": 1/0 - report ANR stacktrace
     *          "track_anr_background": 1/0 - report background ANR
     *      }
     * }
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SafetyConfig {
        // The safety object is looked up once and shared by both flags. If json, ads or safety is
        // null, both flags below end up false.
        val safety = json?.asJsonObject
            ?.getObject("ads")
            ?.getObject("safety")

        // Each flag is true only for a value of 1, and each is decided independently:
        // "anr_stacktrace":1 with "track_anr_background":0 gives true and false.
        val anrStacktrace = safety?.getNumber("anr_stacktrace")?.toInt() == 1
        val trackAnrBackground = safety?.getNumber("track_anr_background")?.toInt() == 1

        return SafetyConfig(
            isAnrTraceEnabled = anrStacktrace,
            trackAnrEventsFromBackground = trackAnrBackground,
        )
    }
}
