/*
 * Turns the attempts list of a WaterfallData into a JSON array string. The Gson instance is built
 * once and hands each WaterfallAttemptData element to WaterfallAttemptSerializer.
 */
package com.lorrafen.ads.analytics.waterfallattempt

import com.lorrafen.waterfall.WaterfallAttemptData
import com.lorrafen.waterfall.WaterfallData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

object WaterfallAttemptAnalyticsHelper {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(
            WaterfallAttemptData::class.java,
            WaterfallAttemptSerializer()
        ).create()

    /**
     * The explicit list type lets Gson use the registered adapter for each element of the list.
     */
    private val attemptsType: Type = object : TypeToken<List<WaterfallAttemptData>>() {}.type

    fun format(waterfallData: WaterfallData): String =
        gson.toJson(waterfallData.attempts, attemptsType)

}
