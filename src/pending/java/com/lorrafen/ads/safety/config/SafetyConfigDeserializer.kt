/*
 * Builds a SafetyConfig from a JSON object by reading four optional integer flags, one per ad
 * network, into a builder. A key for which asIntOrNull gives null leaves that builder setting
 * untouched, so the builder's default applies. A JSON element that is not an object makes
 * asJsonObject throw.
 */
package com.lorrafen.ads.safety.config

import com.lorrafen.config.extensions.asIntOrNull
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

private const val ENABLED_ADMOB = "admob_enabled"
private const val ENABLED_MITERIX = "miterix_enabled"
private const val ENABLED_YANDEX = "yandex_enabled"
private const val ENABLED_MYTARGET = "mytarget_enabled"

/**
 * Internal deserializer to parse safety config
 */
class SafetyConfigDeserializer : JsonDeserializer<SafetyConfig> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SafetyConfig {
        val builder = SafetyConfig.create()

        // Only the value 1 enables the flag; 0, 2 or -1 all disable it.
        json.asJsonObject.asIntOrNull(ENABLED_ADMOB)?.let { value ->
            builder.setAdMobEnabled(value.toInt() == 1)
        }

        json.asJsonObject.asIntOrNull(ENABLED_MITERIX)?.let { value ->
            builder.setMiterixEnabled(value.toInt() == 1)
        }

        json.asJsonObject.asIntOrNull(ENABLED_YANDEX)?.let { value ->
            builder.setYandexEnabled(value.toInt() == 1)
        }

        json.asJsonObject.asIntOrNull(ENABLED_MYTARGET)?.let { value ->
            builder.setMyTargetEnabled(value.toInt() == 1)
        }

        return builder.build()
    }
}
