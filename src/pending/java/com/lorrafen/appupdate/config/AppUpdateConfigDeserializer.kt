/*
 * Parses the "app_update" object of a config JSON into AppUpdateConfig with a separate Gson
 * instance rather than the passed context. It falls back to a default AppUpdateConfig when parsing
 * yields null.
 */
package com.lorrafen.appupdate.config

import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import gh.AppUpdateConfig
import li.getJsonObject
import java.lang.reflect.Type

class AppUpdateConfigDeserializer : JsonDeserializer<AppUpdateConfig> {

    /**
     * Built once, on the first deserialize call, then reused.
     */
    private val gsonLazy = lazy {
        GsonBuilder()
            .registerTypeAdapterFactory(InvalidTypeParserFactory())
            .create()
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AppUpdateConfig {
        return gsonLazy.value.fromJson(
            json.asJsonObject.getJsonObject("app_update"),
            AppUpdateConfig::class.java,
        ) ?: AppUpdateConfig()
    }
}
