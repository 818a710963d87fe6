/*
 * Gson deserializer that reads the "type" field of a campaign JSON object and deserializes it into
 * the matching DTO class. For example, {"type":"web"} becomes a WebCampaignDto. A missing or
 * unknown type gives a base CampaignDto.
 */
package com.lorrafen.lanvitec.config

import com.lorrafen.lanvitec.config.dto.CampaignDto
import com.lorrafen.lanvitec.config.dto.DialogCampaignDto
import com.lorrafen.lanvitec.config.dto.PlayableCampaignDto
import com.lorrafen.lanvitec.config.dto.WebCampaignDto
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a campaign as the DTO its "type" names; an unknown type stays a plain [CampaignDto], which
 * the mapper drops.
 */
internal class CampaignAdapter : JsonDeserializer<CampaignDto> {

    /**
     * A plain Gson without this adapter registered. If the context were used for CampaignDto, the
     * call would come back into this adapter.
     */
    private val gson = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CampaignDto {
        // The element must be a JSON object, or asJsonObject throws.
        val type = when (json.asJsonObject.get("type")?.asString) {
            "dialog" -> DialogCampaignDto::class.java
            "web" -> WebCampaignDto::class.java
            "playable" -> PlayableCampaignDto::class.java
            else -> CampaignDto::class.java
        }
        return gson.fromJson(json, type)
    }
}
