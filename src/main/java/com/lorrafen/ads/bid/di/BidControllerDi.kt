/*
 * Declares the dependencies a bid controller needs: Android context, bid logger, adapter factory,
 * calendar provider and session tracker, all as read-only properties.
 */
package com.lorrafen.ads.bid.di

import android.content.Context
import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.analytics.BidLogger
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider

internal interface BidControllerDi {

    val context: Context
    val logger: BidLogger
    val adapterFactory: BidAdapterFactory
    val calendar: CalendarProvider
    val sessionTracker: SessionTracker

}
