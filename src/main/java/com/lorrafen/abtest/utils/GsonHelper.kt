/*
 * Converts between flat string-to-string maps and JSON object text for the settings storage.
 */
package com.lorrafen.abtest.utils

import com.lorrafen.abtest.log.AbTestLog
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

/**
 * Wrapper for GSON library.
 */
internal class GsonHelper {

    private val gson = Gson()

    fun jsonToMap(jsonString: String): Map<String, String> {
        val abGroups = mutableMapOf<String, String>()
        try {
            // Malformed text throws JsonSyntaxException here, before any entry is copied, so the
            // catch returns an empty map.
            val abGroupsJson = JsonParser.parseString(jsonString).asJsonObject

            // Each value is read with asString, so a number becomes its text, e.g. {"color":2}
            // yields color -> "2".
            abGroupsJson.entrySet().forEach { (key, jsonElement) ->
                abGroups[key] = jsonElement.asString
            }
        } catch (e: JsonSyntaxException) {
            AbTestLog.e("Can not parse A/B test groups", e)
        }

        return abGroups
    }

    fun mapToJson(map: Map<String, String>): String {
        return gson.toJson(map)
    }
}
