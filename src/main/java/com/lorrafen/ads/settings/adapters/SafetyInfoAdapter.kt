package com.lorrafen.ads.settings.adapters

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.StubImpressionIdImpl
import com.lorrafen.ads.safety.model.SafetyInfo
import com.lorrafen.ads.safety.model.SafetyInfoImpl
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

private const val KEY_ID = "id"
/**
 * Same "type" and "network" strings as the load-state keys, under other names.
 */
private const val KEY_AD_TYPE = "type"
private const val KEY_NETWORK_NAME = "network"
private const val KEY_CREATIVE_ID = "creative_id"

/**
 * Stores the safety info of the ad on screen as one JSON object (format version 1).
 */
class SafetyInfoAdapterV1 : TypeAdapter<SafetyInfo>() {

    override fun write(out: JsonWriter, value: SafetyInfo?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name(KEY_ID).value(value.id.id)
        out.name(KEY_AD_TYPE).value(value.adType.value)
        out.name(KEY_NETWORK_NAME).value(value.adNetwork.networkName)
        out.name(KEY_CREATIVE_ID).value(value.creativeId)
        out.endObject()
    }

    override fun read(reader: JsonReader): SafetyInfo {
        val values = reader.readStrings()
        return SafetyInfoImpl(
            id = StubImpressionIdImpl(values[KEY_ID].orEmpty()),
            adType = AdType.fromString(values[KEY_AD_TYPE]),
            creativeId = values[KEY_CREATIVE_ID].orEmpty(),
            adNetwork = AdNetwork.fromString(values[KEY_NETWORK_NAME].orEmpty(), fallbackToAsIs = true)
        )
    }
}
