package com.lorrafen.ads.config

import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import jsonutils.getObject

class AdsConfigDeserializer : JsonDeserializer<AdsConfigDto> {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(InvalidTypeParserFactory())
        .create()

    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?
    ): AdsConfigDto {
        // The root must be a JSON object for asJsonObject. A null Gson result falls back to
        // AdsConfigDto(), so this never returns null.
        return json
            .asJsonObject
            .getObject(KEY_ADS)
            .let { gson.fromJson(it, AdsConfigDto::class.java) ?: AdsConfigDto() }
    }

    private companion object {
        private const val KEY_ADS = "ads"
    }
}
