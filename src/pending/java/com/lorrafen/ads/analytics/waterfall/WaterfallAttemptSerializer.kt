/*
 * Turns a WaterfallAttempt into an i_2 built with z and y calls under fixed keys.
 */
package com.lorrafen.ads.analytics.waterfall

import java.lang.reflect.Type
import rt.f_2
import rt.i_2
import rt.l_2
import rt.m_2
import waterfall.WaterfallAttempt

/**
 * Serialize [WaterfallAttempt].
 */
@PublishedApi
class WaterfallAttemptSerializer : m_2<WaterfallAttempt> {

    override fun b(
        data: WaterfallAttempt,
        typeOfSrc: Type,
        context: l_2
    ): f_2 {
        val obj = i_2().apply {
            z("adgroup_name", data.adGroupName)
            z("adunit_name", data.adUnitName)
            y("cpm", data.cpm)
            y("start", data.start)
            y("delta", data.delta)
            // For a failed attempt no call is made, so "successful" is absent rather than 0.
            if (data.successful) y("successful", 1)
        }
        return obj
    }

}
