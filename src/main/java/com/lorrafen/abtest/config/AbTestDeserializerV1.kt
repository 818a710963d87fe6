/*
 * Builds one AbTestImpl from a JSON object, copying "name" and "group" as strings. When
 * "custom_events" is present, it converts that array into the events list through a Gson that
 * applies ServerEventDeserializerV1 to each element. An event that fails to parse, such as one
 * without its name field, throws out of this method and out of the enclosing config parse.
 */
package com.lorrafen.abtest.config

import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class AbTestDeserializerV1 : JsonDeserializer<AbTest> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AbTest {

        val jsonObject = json.asJsonObject

        return AbTestImpl().apply {
            // An absent "name" or "group" leaves the value AbTestImpl() starts with. A present
            // value must be a JSON primitive for asString.
            if (jsonObject.has(KEY_NAME)) {
                name = jsonObject.get(KEY_NAME).asString
            }
            if (jsonObject.has(KEY_GROUP)) {
                group = jsonObject.get(KEY_GROUP).asString
            }
            if (jsonObject.has(KEY_EVENTS)) {
                // This Gson is built on each call that has events and does not use the passed-in
                // context, so only the adapters registered here apply to the events.
                val gson = GsonBuilder()
                    .registerTypeAdapterFactory(InvalidTypeParserFactory())
                    .registerTypeAdapter(ServerEvent::class.java, ServerEventDeserializerV1())
                    .create()
                val array = gson.fromJson(
                    jsonObject.get(KEY_EVENTS),
                    Array<ServerEvent>::class.java
                )
                // The list keeps the JSON array's order, and an empty array gives an empty list.
                events = array.toList()
            }
        }
    }

    private companion object {
        private const val KEY_NAME = "name"
        private const val KEY_GROUP = "group"
        private const val KEY_EVENTS = "custom_events"
    }
}
