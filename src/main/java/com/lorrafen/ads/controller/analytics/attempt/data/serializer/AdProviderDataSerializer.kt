package com.lorrafen.ads.controller.analytics.attempt.data.serializer

import ads.provider.AdProviderData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import j50.e0
import java.lang.reflect.Type
import dalvavel.DalvaVelIntegration

class AdProviderDataSerializer : JsonSerializer<AdProviderData> {
    override fun serialize(data: AdProviderData, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return with(data) {
            JsonObject().apply {
                addProperty("adgroup_name", adProvider.name)
                // Duration of the attempt: start 1000 and end 1250 give 250.
                addProperty("delta", endTimestamp - startTimestamp)

                issue?.let { addProperty("issue", it) }
                // Network fields are written only for successful attempts. Failures omit
                // "successful" rather than writing 0.
                if (isSuccess) {
                    addProperty("successful", 1)
                    addProperty("networkName", adNetwork.networkName)
                    addProperty("networkPlacement", networkPlacement)
                }

                // A zero or negative cpm is left out entirely.
                cpm.takeIf { it > 0.0 }?.let {
                    addProperty("cpm", it)
                }
                reused?.let {
                    addProperty("reused", it)
                }
                customFloor?.let {
                    // When the floor is disabled, the value is JSON null. When it is enabled
                    // without a floor price, the value is -1.
                    val customFloorPrice: Number? = if (it.isFloorEnabled) {
                        it.floor?.price ?: -1
                    } else {
                        null
                    }
                    addProperty("custom_floor", customFloorPrice)
                }
                adSource?.let {
                    addProperty("ad_source", adSource)
                }
                adType?.let {
                    addProperty("m_type", it.value)
                    // med_id needs both adType and mediatorId, and is skipped for excluded ad
                    // types.
                    mediatorId?.let { id ->
                        if (!DalvaVelIntegration.isExcluded(it)) {
                            val hash = id.e0().toString()
                            addProperty("med_id", hash)
                        }
                    }
                }
                adUnit?.let {
                    addProperty("adunit", it)
                }
            }
        }
    }
}
