/*
 * Converts load-state info to and from a flat JSON object with Gson. The write method emits five
 * named fields, and read collects every field into a string map through readStrings, then rebuilds
 * an AdControllerLoadStateInfoImpl from it. Both sides share the key constants below. Provider is
 * stored by its name and network by its networkName, and each is parsed back through the matching
 * lookup.
 */
package com.lorrafen.ads.settings.adapters

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfoImpl
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * These strings are the stored format, so changing one makes JSON written earlier lose that field
 * on read.
 */
private const val KEY_TYPE = "type"
private const val KEY_PROVIDER = "provider"
private const val KEY_NETWORK = "network"
private const val KEY_CREATIVE_ID = "creative_id"
private const val KEY_IMPRESSION_ID = "impression_id"

/**
 * Stores a controller's load state as one JSON object; absent fields read back as null.
 */
class AdControllerLoadStateAdapter : TypeAdapter<AdControllerLoadStateInfo>() {

    override fun write(out: JsonWriter, value: AdControllerLoadStateInfo?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name(KEY_TYPE).value(value.type.value)
        out.name(KEY_IMPRESSION_ID).value(value.impressionId)
        // A null provider or network is written as a JSON null, which readStrings keeps as a null
        // map value, so the field reads back as null.
        out.name(KEY_PROVIDER).value(value.provider?.name)
        out.name(KEY_NETWORK).value(value.network?.networkName)
        out.name(KEY_CREATIVE_ID).value(value.creativeId)
        out.endObject()
    }

    override fun read(reader: JsonReader): AdControllerLoadStateInfo {
        // Keys the map holds but nothing looks up are ignored, so extra fields in the stored
        // object do not break reading.
        val values = reader.readStrings()
        // Only impressionId is defaulted: a missing value becomes an empty string, while the other
        // optional fields stay null.
        return AdControllerLoadStateInfoImpl(
            type = AdType.fromString(values[KEY_TYPE]),
            impressionId = values[KEY_IMPRESSION_ID].orEmpty(),
            provider = values[KEY_PROVIDER]?.let(AdProvider::valueOf),
            network = values[KEY_NETWORK]?.let { AdNetwork.fromString(it, fallbackToAsIs = true) },
            creativeId = values[KEY_CREATIVE_ID]
        )
    }
}

/**
 * Reads one flat JSON object of string, number or boolean (or null) values, each as a string.
 */
internal fun JsonReader.readStrings(): Map<String, String?> {
    val values = mutableMapOf<String, String?>()
    // The reader must be positioned at an object start, because beginObject throws on any other
    // token, including a top-level null.
    beginObject()
    while (hasNext()) {
        val name = nextName()
        // Each value must be a single scalar token. For example, {"a":1,"b":true,"c":null} becomes
        // "1", "true" and null, and a repeated name keeps its last value.
        values[name] = if (peek() == com.google.gson.stream.JsonToken.NULL) {
            nextNull()
            null
        } else if (peek() == com.google.gson.stream.JsonToken.BOOLEAN) {
            nextBoolean().toString()
        } else {
            nextString()
        }
    }
    endObject()
    return values
}
