/*
 * Turns a config JSON tree into a LanviTecConfigDto through its own Gson instance, which has
 * CampaignAdapter registered so that each CampaignDto inside the config is read by that adapter.
 */
package com.lorrafen.lanvitec.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.lorrafen.lanvitec.config.dto.CampaignDto
import com.lorrafen.lanvitec.config.dto.LanviTecConfigDto
import java.lang.reflect.Type

internal class LanviTecConfigAdapterV1 : JsonDeserializer<LanviTecConfigDto> {

    @JvmField
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(CampaignDto::class.java, CampaignAdapter())
        .create()

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): LanviTecConfigDto {
        // The passed context is not used; a null or JSON-null input makes fromJson return null,
        // which becomes a JsonParseException.
        return gson.fromJson(json, LanviTecConfigDto::class.java) ?: throw JsonParseException("Config not valid")
    }
}
