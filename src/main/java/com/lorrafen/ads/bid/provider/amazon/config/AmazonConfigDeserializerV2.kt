/*
 * Reads the second JSON layout of the Amazon banner config into an AmazonConfigImpl through its
 * Builder; unlike the first layout it reads the flag from banner_enabled and adds a slots object
 * of per-slot prices.
 */
package com.lorrafen.ads.bid.provider.amazon.config

import com.lorrafen.config.extensions.asIntOrNull
import com.lorrafen.config.extensions.asStringOrNull
import com.lorrafen.config.extensions.getOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.HashMap

private const val ENABLED_BANNER = "banner_enabled"
private const val APP_KEY = "appkey"
private const val BANNER_SLOT_UUID = "banner_slot_uuid"
private const val SLOTS_MAP = "slots"

internal class AmazonConfigDeserializerV2 : JsonDeserializer<AmazonConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AmazonConfigImpl {
        // Gson's asJsonObject throws if the root element is not a JSON object, so a malformed root
        // fails the whole read.
        val jsonObject = json.asJsonObject

        return AmazonConfigImpl.Builder().also {
            jsonObject.asIntOrNull(ENABLED_BANNER)?.let { enabled ->
                it.setBannerEnabled(enabled == 1)
            }
            jsonObject.asStringOrNull(APP_KEY)?.let { appKey ->
                it.setAppKey(appKey)
            }
            jsonObject.asStringOrNull(BANNER_SLOT_UUID)?.let { bannerKey ->
                it.setBannerSlotUuid(bannerKey)
            }
            // A null lookup leaves the builder's empty price map in place.
            jsonObject.getOrNull(SLOTS_MAP)?.let { jsonMap ->
                it.setSlots(parseSlots(jsonMap))
            }
        }.build()
    }

    private fun parseSlots(jsonObject: JsonObject): Map<String, Float> =
        HashMap<String, Float>().also {
            // Each key is a slot uuid and its value a price, so {"abc": 0.25} gives abc to 0.25; a
            // value Gson cannot read as a float throws and fails the read.
            for ((uuid, slot) in jsonObject.entrySet()) {
                it[uuid] = slot.asFloat
            }
        }
}
