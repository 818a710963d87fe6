/*
 * Serializes a controller attempt as a JSON array of its providers' data, each element shaped by
 * AdProviderDataSerializer. The given context is not used.
 */
package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import com.lorrafen.ads.controller.analytics.attempt.data.AdProviderData
import com.lorrafen.ads.controller.analytics.attempt.data.ControllerAttemptData
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ControllerAttemptDataSerializer : JsonSerializer<ControllerAttemptData> {

    /**
     * Built on the first serialize call and then reused, so the adapter is registered once per
     * serializer.
     */
    private val gsonProvider = lazy {
        GsonBuilder()
            .registerTypeAdapter(AdProviderData::class.java, AdProviderDataSerializer())
            .create()
    }

    override fun serialize(
        data: ControllerAttemptData,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // The result is an array, not an object; no providers gives [].
        val array = JsonArray()
        data.adProvidersData.forEach {
            array.add(gsonProvider.value.toJsonTree(it, AdProviderData::class.java))
        }
        return array
    }

}
