/*
 * Builds a flat JSON object for one waterfall network attempt with its name, placement, delta,
 * success flag and cpm. Gson calls serialize with the attempt, and the result is built from the
 * attempt's own fields.
 */
package com.lorrafen.ads.controller.analytics.waterfall

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import waterfall.WaterfallNetworkAttempt

class WaterfallNetworkAttemptSerializer : JsonSerializer<WaterfallNetworkAttempt> {
    override fun serialize(
        data: WaterfallNetworkAttempt,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // apply returns the JsonObject itself once all properties are added, so the filled object
        // is what serialize returns.
        return JsonObject().apply {
            addProperty("networkName", data.networkName)
            addProperty("networkPlacement", data.networkPlacement)
            addProperty("delta", data.delta)
            // Unsuccessful attempts omit the field instead of writing 0.
            if (data.isSuccessful) {
                addProperty("successful", 1)
            }
            // cpm is always written, even when zero, unlike AdProviderDataSerializer.
            addProperty("cpm", data.cpm)
        }
    }
}
