/*
 * Turns a config JSON object into an AbTestConfigImpl whose abTests map is keyed by each test's
 * name. The "ab_groups" array goes through a private Gson that hands every element to
 * AbTestDeserializerV1, which in turn parses each test's events with ServerEventDeserializerV1, so
 * a parse failure at any level ends the whole call.
 */
package com.lorrafen.abtest.config

import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class AbTestConfigDeserializerV1 : JsonDeserializer<AbTestConfig> {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(InvalidTypeParserFactory())
        .registerTypeAdapter(AbTestImpl::class.java, AbTestDeserializerV1())
        .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AbTestConfig {

        val jsonObject = json.asJsonObject

        return AbTestConfigImpl().apply {
            // Without "ab_groups", abTests keeps whatever value AbTestImpl() starts with.
            if (jsonObject.has(KEY_AB_GROUPS)) {
                val abTestArray =
                    gson.fromJson(jsonObject.get(KEY_AB_GROUPS), Array<AbTestImpl>::class.java)
                // Duplicate names collapse, since toMap keeps the last pair for a key:
                // [{"name":"a"},{"name":"a","group":"b"}] yields one entry for "a" whose group is
                // "b".
                abTests = abTestArray
                    .map { it.name to it }
                    .toMap()
            }
        }
    }

    private companion object {
        private const val KEY_AB_GROUPS = "ab_groups"
    }
}
