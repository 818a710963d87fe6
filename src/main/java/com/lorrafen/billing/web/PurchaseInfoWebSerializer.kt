/*
 * Turns a purchase into the JSON object the server reads, holding its raw purchase JSON, signature
 * and product type under fixed keys; ReportRequest registers it with Gson so each reported
 * purchase is written this way.
 */
package com.lorrafen.billing.web

import com.lorrafen.billing.entity.PurchaseInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

private const val KEY_JSON = "json"
private const val KEY_SIGNATURE = "signature"
private const val KEY_TYPE = "type"

/**
 * A purchase as the server reads it.
 */
internal class PurchaseInfoWebSerializer : JsonSerializer<PurchaseInfo> {

    /**
     * Ignores typeOfSrc and context; a null field is written as a JSON null under its key.
     */
    override fun serialize(src: PurchaseInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty(KEY_JSON, src.originalJson)
            addProperty(KEY_SIGNATURE, src.signature)
            addProperty(KEY_TYPE, src.productType)
        }
}
