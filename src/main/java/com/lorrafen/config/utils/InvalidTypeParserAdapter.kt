/*
 * Wraps a Gson type adapter so that a value which fails to parse reads as null instead of aborting
 * the whole read. Writing goes straight to the delegate. When a read throws, the adapter sends an
 * "ad_config_failed" analytics event through the factory's tracker and logs a warning. It then
 * consumes the value at the reader's current position and returns null.
 */
package com.lorrafen.config.utils

import com.lorrafen.analytics.event.Event
import com.lorrafen.config.log.ConfigLog
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class InvalidTypeParserAdapter<T>(
    private val delegate: TypeAdapter<T>,
    private val factory: InvalidTypeParserFactory
) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T) {
        delegate.write(out, value)
    }

    override fun read(reader: JsonReader): T? {
        return try {
            delegate.read(reader)
        } catch (e: Throwable) {
            val analytics = factory.analytics
            val message = e.message
            val builder = Event.Builder("ad_config_failed")
            builder.set("issue", message ?: "unknown")
            builder.build().send(analytics.tracker)
            ConfigLog.w("Consuming error on config parsing: ${e.message}")
            reader.skipInvalidValue()
            null
        }
    }

    /**
     * Consumes one value at the reader's position, recursing into arrays and objects, and for a
     * name also its following value; does nothing when the current container or document has no
     * more elements.
     */
    private fun JsonReader.skipInvalidValue() {
        if (hasNext()) {
            when (peek()) {
                JsonToken.STRING -> nextString()
                JsonToken.BEGIN_ARRAY -> {
                    beginArray()
                    while (hasNext()) skipInvalidValue()
                    endArray()
                }
                JsonToken.BEGIN_OBJECT -> {
                    beginObject()
                    while (hasNext()) skipInvalidValue()
                    endObject()
                }
                JsonToken.END_ARRAY -> endArray()
                JsonToken.END_OBJECT -> endObject()
                JsonToken.NUMBER -> nextString()
                JsonToken.BOOLEAN -> nextBoolean()
                JsonToken.NAME -> {
                    nextName()
                    skipInvalidValue()
                }
                JsonToken.NULL -> nextNull()
                else -> {}
            }
        }
    }
}
