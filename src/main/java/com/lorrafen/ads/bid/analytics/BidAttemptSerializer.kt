/*
 * Turns one bid attempt record into a flat Gson JSON object using the keys listed on the class,
 * and leaves optional fields out rather than writing defaults.
 */
package com.lorrafen.ads.bid.analytics

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

private const val KEY_ADGROUP_NAME = "adgroup_name"

private const val KEY_ADUNIT_NAME = "adunit_name"

private const val KEY_CPM = "cpm"

private const val KEY_DELTA = "delta"

private const val KEY_ISSUE = "issue"

private const val KEY_START = "start"

private const val KEY_SUCCESSFUL = "successful"

/**
 * Written only for successful attempts, so an unsuccessful attempt has no successful key at all.
 */
private const val VALUE_SUCCESSFUL = 1

/**
 * key "adgroup_name": string
 * key "adunit_name": string
 * key "start": long
 * key "delta": long
 * key "successful": int
 * key "cpm": float
 * key "issue": string
 */
internal class BidAttemptSerializer : JsonSerializer<BidAttemptData> {

    override fun serialize(
        data: BidAttemptData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val json = JsonObject()

        json.addProperty(KEY_ADGROUP_NAME, data.adGroupName)

        json.addProperty(KEY_ADUNIT_NAME, data.adUnitName)

        json.addProperty(KEY_START, data.startTimestamp)

        // The attempt's duration is written under the delta key instead of an end timestamp.
        json.addProperty(KEY_DELTA, data.attemptDurationMillis)

        if (data.isSuccessful) {
            json.addProperty(KEY_SUCCESSFUL, VALUE_SUCCESSFUL)
        }

        // A cpm of zero or below leaves the key out, so only positive prices appear.
        if (data.cpm > 0) {
            json.addProperty(KEY_CPM, data.cpm)
        }

        if (data.hasIssue()) {
            json.addProperty(KEY_ISSUE, data.issue)
        }

        return json
    }
}
