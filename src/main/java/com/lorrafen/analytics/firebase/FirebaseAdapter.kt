/*
 * Sends events and revenue events to Firebase Analytics, capping each event's parameter bundle at
 * EVENT_DATA_MAX_KEYS before logging. Revenue events copy their data into a new bundle, add
 * currency and value params, and then go through the same trimming. The adapter completes
 * initCompletable as soon as it is constructed, with no consent wait.
 */
package com.lorrafen.analytics.firebase

import android.content.Context
import android.os.Bundle
import com.lorrafen.analytics.AnalyticsAdapter
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.RevenueEvent
import com.lorrafen.analytics.log.AnalyticsLog
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Analytics adapter for Firebase.
 */
internal class FirebaseAdapter(context: Context) : AnalyticsAdapter("firebase") {

    companion object {
        const val EVENT_DATA_MAX_KEYS = 25
    }

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    init {
        initCompletable.onComplete()
    }

    /**
     * Keeps only the first [EVENT_DATA_MAX_KEYS] params of the event.
     */
    private fun trimData(name: String, data: Bundle): Bundle {
        // A bundle with 25 keys or fewer is returned as it is. Which keys survive depends on the
        // bundle's keySet iteration order.
        if (data.size() > EVENT_DATA_MAX_KEYS) {
            val newData = Bundle()
            var i = 0

            data.keySet().forEach { key ->
                if (i < EVENT_DATA_MAX_KEYS) {
                    // Types not listed are stored as strings, so an Int 3 becomes "3"; a null
                    // value is stored as a null string.
                    when (val value = data[key]) {
                        is String -> newData.putString(key, value)
                        is Double -> newData.putDouble(key, value)
                        is Float -> newData.putFloat(key, value)
                        is Short -> newData.putShort(key, value)
                        is Boolean -> newData.putBoolean(key, value)
                        is Long -> newData.putLong(key, value)
                        else -> newData.putString(key, value?.toString())
                    }
                }
                // The counter advances for every key, so once 25 have been copied the rest are
                // skipped, although the loop still walks the whole set.
                i++
            }
            AnalyticsLog.i("[Firebase] Event $name contains ${data.size()} params, trimming to $EVENT_DATA_MAX_KEYS: $newData")
            return newData
        }
        return data
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        val data = event.data
        firebaseAnalytics.logEvent(event.name, trimData(event.name, data))
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        val params = Bundle()
        // Currency and value are put after the event data, so they overwrite keys with the same
        // names. They can still be dropped by trimming if the bundle ends up with more than 25
        // keys.
        params.putAll(event.data)
        params.putString(FirebaseAnalytics.Param.CURRENCY, event.currency)
        params.putDouble(FirebaseAnalytics.Param.VALUE, event.revenue)

        firebaseAnalytics.logEvent(event.name, trimData(event.name, params))
    }
}
