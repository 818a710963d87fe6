package com.lorrafen.rate.config

import com.lorrafen.config.extensions.asIntOrNull
import com.lorrafen.config.extensions.asStringOrNull
import com.lorrafen.config.extensions.getOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

private const val KEY_RATE = "rate"

/**
 * Reads the "rate" section of the config; without it the dialog stays disabled.
 */
internal class RateConfigAdapter : JsonDeserializer<RateConfigImpl> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RateConfigImpl {
        val rate = json.asJsonObject.getOrNull(KEY_RATE)
        return RateConfigImpl(
            isEnabled = rate?.asIntOrNull("enabled") == 1,
            start = rate?.asIntOrNull("start") ?: 0,
            interval = rate?.asIntOrNull("interval") ?: 0,
            limit = rate?.asIntOrNull("limit") ?: 0,
            version = rate?.asIntOrNull("id") ?: 0,
            title = rate?.asStringOrNull("title").orEmpty(),
            message = rate?.asStringOrNull("message").orEmpty(),
            ok = rate?.asStringOrNull("ok").orEmpty(),
            cancel = rate?.asStringOrNull("cancel").orEmpty()
        )
    }
}
