/*
 * Turns one event CSV row into an EventInfo: flag columns become the set of enabled destinations
 * plus the gdpr and immediate flags, and the Adjust token is copied as read.
 */
package com.lorrafen.analytics.csv

import com.lorrafen.analytics.csv.AnalyticsEventHeaders.ADJUST
import com.lorrafen.analytics.csv.AnalyticsEventHeaders.ADJUST_TOKEN
import com.lorrafen.analytics.csv.AnalyticsEventHeaders.ETS
import com.lorrafen.analytics.csv.AnalyticsEventHeaders.FACEBOOK
import com.lorrafen.analytics.csv.AnalyticsEventHeaders.FIREBASE
import com.lorrafen.analytics.csv.AnalyticsEventHeaders.GDPR
import com.lorrafen.analytics.csv.AnalyticsEventHeaders.IMMEDIATE
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.EventInfoImpl
import org.apache.commons.csv.CSVRecord

internal object AnalyticsEventInfoMapper {

    fun map(record: CSVRecord): EventInfo {
        val gdpr = record[GDPR]
        val adjustToken = record[ADJUST_TOKEN]
        val adjust = record[ADJUST]
        val facebook = record[FACEBOOK]
        val firebase = record[FIREBASE]
        val ets = record[ETS]
        val immediate = record[IMMEDIATE]

        // E.g. adjust=1, firebase=1, facebook=0, ets=0 gives {"adjust", "firebase"}; the AD_EVENT
        // column is not read.
        val mapping = mutableSetOf<String>()
        if (enabled(adjust)) mapping.add("adjust")
        if (enabled(facebook)) mapping.add("facebook")
        if (enabled(firebase)) mapping.add("firebase")
        if (enabled(ets)) mapping.add("ets")

        return EventInfoImpl(
            mapping,
            gdprEvent = enabled(gdpr),
            adjustToken = adjustToken,
            immediate = enabled(immediate)
        )
    }

    /**
     * Only the exact text "1" counts as on; "true", " 1", empty or null are all off.
     */
    private fun enabled(value: String?): Boolean = (value == "1")
}
