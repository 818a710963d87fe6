/*
 * Turns a waterfall's attempts list into a JSON string with Gson, using a registered custom
 * serializer for each attempt.
 */
package com.lorrafen.ads.analytics.waterfall

import com.lorrafen.ads.analytics.waterfallattempt.WaterfallAttemptSerializer
import com.lorrafen.waterfall.WaterfallAttemptData
import com.lorrafen.waterfall.WaterfallData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * Helps to convert waterfall data to json string.
 */
object WaterfallAttemptAnalyticsHelper {

    /**
     * Built lazily on the first format call.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(
                WaterfallAttemptData::class.java,
                WaterfallAttemptSerializer()
            )
            .create()
    }

    /**
     * The TypeToken keeps the generic element type, so Gson applies the WaterfallAttemptData
     * adapter to each list item.
     */
    private val attemptsType = object : TypeToken<List<WaterfallAttemptData>>() {
    }.type

    /**
     * Convert waterfall data to json string.
     */
    fun format(waterfallData: WaterfallData): String {
        return gson.toJson(waterfallData.attempts, attemptsType)
    }

}
