/*
 * Writes one waterfall attempt as a flat JSON object. The object holds the group name, unit name,
 * cpm, start timestamp and attempt duration, under the short key names from
 * WaterfallAttemptSerializerKt.
 */
package com.lorrafen.ads.analytics.waterfallattempt

import com.lorrafen.waterfall.WaterfallAttemptData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class WaterfallAttemptSerializer : JsonSerializer<WaterfallAttemptData> {

    override fun serialize(
        data: WaterfallAttemptData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement =
        with(JsonObject()) {
            addProperty(KEY_ADGROUP_NAME, data.adGroupName)
            addProperty(KEY_ADUNIT_NAME, data.adUnitName)
            addProperty(KEY_CPM, data.cpm)
            addProperty(KEY_START, data.startTimestamp)
            addProperty(KEY_DELTA, data.attemptDurationMillis)
            // The successful key is written only for successful attempts, with the value 1; for
            // failed attempts the key is left out, not set to 0.
            if (data.isSuccess) {
                addProperty(KEY_SUCCESSFUL, VALUE_SUCCESSFUL)
            }
            this
        }

}
