/*
 * Gson adapter that writes a PurchaseInfo as a three-property object. It reads the object back
 * through the public constructor, so the saved flag survives a round trip.
 */
package com.lorrafen.billing.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Property names of the stored object. Changing them leaves objects written earlier unreadable by
 * deserialize.
 */
private const val JSON = "UfH9AZ"
private const val SIGNATURE = "3f9B22"
private const val SAVED = "3f5B22"

/**
 * Stores a [PurchaseInfo] as its JSON, signature and saved flag.
 */
internal class PurchaseInfoSerializer : JsonSerializer<PurchaseInfo>, JsonDeserializer<PurchaseInfo> {

    override fun serialize(src: PurchaseInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty(JSON, src.originalJson)
            addProperty(SIGNATURE, src.signature)
            addProperty(SAVED, src.isSaved)
        }

    /**
     * All three properties must be present. A missing one makes get return null, and the asString
     * or asBoolean call that follows then fails. Purchase JSON that cannot be parsed also throws
     * from the PurchaseInfo constructor.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PurchaseInfo =
        json.asJsonObject.let {
            PurchaseInfo(it.get(JSON).asString, it.get(SIGNATURE).asString, it.get(SAVED).asBoolean)
        }
}
