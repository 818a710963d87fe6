/*
 * Plain holder implementing BidControllerDi by keeping each constructor argument as the matching
 * overridden property; it adds no logic, so every value is exactly the one passed in.
 */
package com.lorrafen.ads.bid.di

import android.content.Context
import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.analytics.BidLogger
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider

internal class BidControllerDiImpl(
    override val context: Context,
    override val logger: BidLogger,
    override val adapterFactory: BidAdapterFactory,
    override val calendar: CalendarProvider,
    override val sessionTracker: SessionTracker
) : BidControllerDi
