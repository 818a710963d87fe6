/*
 * Turns one ad provider attempt into a flat JSON object. Optional fields are left out rather than
 * written as null.
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import com.lorrafen.ads.controller.analytics.attempt.data.AdProviderData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class AdProviderDataSerializer : JsonSerializer<AdProviderData> {
    override fun serialize(data: AdProviderData, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return with(data) {
            JsonObject().apply {
                addProperty("adgroup_name", adProvider.name)
                // Elapsed time of the attempt, e.g. start 1000 and end 1450 give 450.
                addProperty("delta", endTimestamp - startTimestamp)

                issue?.let { addProperty("issue", it) }
                // A failed attempt carries neither key, so "successful" is never written as 0.
                if (isSuccess) {
                    addProperty("successful", 1)
                    addProperty("networkName", adNetwork.networkName)
                }

                // Zero, negative or NaN CPM values are omitted.
                cpm.takeIf { it > 0.0 }?.let {
                    addProperty("cpm", it)
                }
            }
        }
    }
}
