/*
 * Base for ad-controller components that builds a bid manager for the ad type given at
 * construction. createBidManager wires the supplied context, calendar, session tracker and adapter
 * factory into a BidControllerDiImpl, and wraps the analytics consumer in a BidLoggerImpl. It
 * bundles these with the initial pre-bid config into a BidManagerDi and returns a BidManagerImpl
 * built from it.
 */
package com.lorrafen.ads.controller.di

import android.content.Context

import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.BidManager
import com.lorrafen.ads.bid.BidManagerImpl
import com.lorrafen.ads.bid.analytics.BidLoggerImpl
import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.bid.di.BidControllerDiImpl
import com.lorrafen.ads.bid.di.BidManagerDi
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider

abstract class BaseAdControllerComponent(
    private val adType: AdType
) {

    internal fun createBidManager(
        initialConfig: PreBidConfig,
        context: Context,
        analytics: AnalyticsEventConsumer,
        sessionTracker: SessionTracker,
        calendar: CalendarProvider,
        defaultBidAdapterFactory: BidAdapterFactory
    ): BidManager {
        val bidDi = BidManagerDi(
            initialConfig = initialConfig,
            adType = adType,
            controllerDi = BidControllerDiImpl(
                context = context,
                logger = BidLoggerImpl(analytics),
                adapterFactory = defaultBidAdapterFactory,
                calendar = calendar,
                sessionTracker = sessionTracker
            )
        )

        // Each call builds new instances, and nothing is cached.
        return BidManagerImpl(bidDi)
    }

}
