/*
 * Reads the first JSON layout of the Amazon banner config into an AmazonConfigImpl through its
 * Builder, copying each field that is present and keeping builder defaults for the rest, so
 * slotPrices stays empty here.
 */
package com.lorrafen.ads.bid.provider.amazon.config

import com.lorrafen.config.extensions.asIntOrNull
import com.lorrafen.config.extensions.asStringOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

private const val ENABLED = "enabled"
private const val APP_KEY = "appkey"
private const val BANNER_SLOT_UUID = "banner_slot_uuid"

internal class AmazonConfigDeserializerV1 : JsonDeserializer<AmazonConfig> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AmazonConfigImpl {
        val jsonObject = json.asJsonObject

        return AmazonConfigImpl.Builder().also {
            // Only the integer 1 turns banners on and any other number gives false; build still
            // turns them off unless both the app key and the slot uuid are non-empty.
            jsonObject.asIntOrNull(ENABLED)?.let { enabled ->
                it.setBannerEnabled(enabled == 1)
            }
            jsonObject.asStringOrNull(APP_KEY)?.let { appKey ->
                it.setAppKey(appKey)
            }
            jsonObject.asStringOrNull(BANNER_SLOT_UUID)?.let { bannerKey ->
                it.setBannerSlotUuid(bannerKey)
            }
        }.build()
    }
}
