/*
 * Gson adapter that writes ad safety details as a flat JSON object of four strings and reads them
 * back into a SafetyInfoImpl. Both directions share the key constants, so a key change affects
 * reading of data already stored.
 */
package com.lorrafen.ads.safety.model

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.StubImpressionIdImpl
import com.lorrafen.config.extensions.asStringOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class SafetyInfoAdapterV1 : JsonSerializer<SafetyInfo>, JsonDeserializer<SafetyInfo> {
    override fun serialize(
        safetyInfo: SafetyInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        if (safetyInfo == null) {
            // A null value serializes to JSON null, which deserialize maps back to null.
            return JsonNull.INSTANCE
        }

        val root = JsonObject()
        root.addProperty(KEY_ID, safetyInfo.id.id)
        root.addProperty(KEY_AD_TYPE, safetyInfo.adType.value)
        root.addProperty(KEY_CREATIVE_ID, safetyInfo.creativeId)
        root.addProperty(KEY_NETWORK_NAME, safetyInfo.adNetwork.value)

        return root
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SafetyInfo? {
        if (json == null || json is JsonNull) {
            return null
        }

        // Gson's asJsonObject throws if the element is a primitive or an array, so only object
        // input is accepted past this point.
        val root = json.asJsonObject
        // Keys for which asStringOrNull yields null fall back to empty strings before being
        // wrapped or parsed.
        val id = StubImpressionIdImpl(root.asStringOrNull(KEY_ID).orEmpty())
        val type = AdType.fromString(root.asStringOrNull(KEY_AD_TYPE).orEmpty())
        val creativeId = root.asStringOrNull(KEY_CREATIVE_ID).orEmpty()
        val networkName =
            AdNetwork.fromString(root.asStringOrNull(KEY_NETWORK_NAME).orEmpty())
        return SafetyInfoImpl(
            id = id,
            adType = type,
            creativeId = creativeId,
            adNetwork = networkName
        )
    }
}
