/*
 * Wires the bid manager object graph by hand. create builds a logger over the analytics consumer,
 * wraps each of the three network SDK wrappers in a pre-bid object, wraps those in bid providers,
 * and groups the providers in an adapter factory. The factory, logger, context and calendar go to
 * a controller, which together with the initial config feeds a BidManagerDi that BidManagerImpl
 * wraps as the returned BidManagerExt. Each call builds a fresh graph, so two calls share no
 * objects made here.
 */
package com.lorrafen.ads.bid.di

import android.content.Context
import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.BidManagerExt
import com.lorrafen.ads.bid.BidManagerImpl
import com.lorrafen.ads.bid.analytics.BidLogger
import com.lorrafen.ads.bid.analytics.BidLoggerImpl
import com.lorrafen.ads.bid.config.BidConfig
import com.lorrafen.ads.bid.provider.amazon.AmazonBidProvider
import com.lorrafen.ads.bid.provider.bidmachine.BidMachineBidProvider
import com.lorrafen.ads.bid.provider.facebook.FacebookBidProvider
import com.lorrafen.ads.networks.amazon.AmazonPreBid
import com.lorrafen.ads.networks.amazon.AmazonPreBidImpl
import com.lorrafen.ads.networks.amazon.AmazonWrapper
import com.lorrafen.ads.networks.bidmachine.BidMachinePreBid
import com.lorrafen.ads.networks.bidmachine.BidMachinePreBidImpl
import com.lorrafen.ads.networks.bidmachine.BidMachineWrapper
import com.lorrafen.ads.networks.facebook.FacebookPreBid
import com.lorrafen.ads.networks.facebook.FacebookPreBidImpl
import com.lorrafen.ads.networks.facebook.FacebookWrapper
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.utils.CalendarProvider

internal object BidManagerComponent {

    fun create(
        context: Context,
        analytics: AnalyticsEventConsumer,
        amazonWrapper: AmazonWrapper,
        bidMachineWrapper: BidMachineWrapper,
        facebookWrapper: FacebookWrapper,
        calendar: CalendarProvider,
        initialConfig: BidConfig
    ): BidManagerExt {
        val logger: BidLogger = BidLoggerImpl(analytics)

        val amazonPreBid: AmazonPreBid = AmazonPreBidImpl(amazonWrapper)
        val bidMachinePreBid: BidMachinePreBid = BidMachinePreBidImpl(bidMachineWrapper)
        val facebookPreBid: FacebookPreBid = FacebookPreBidImpl(facebookWrapper)

        val amazonProvider: AmazonBidProvider = AmazonBidProvider(amazonPreBid, context)
        val bidMachineProvider: BidMachineBidProvider = BidMachineBidProvider(bidMachinePreBid, context)
        val facebookProvider: FacebookBidProvider = FacebookBidProvider(facebookPreBid, context)

        val factory: BidAdapterFactory = BidAdapterFactory(
            amazonProvider,
            bidMachineProvider,
            facebookProvider
        )

        // The controller gets the same logger and factory built above, and the calendar is passed
        // straight through.
        val controller: BidControllerDi = BidControllerDiImpl(
            context, logger, factory, calendar
        )
        // Only the manager receives the initial config; the controller is built without it.
        val manager: BidManagerDi = BidManagerDi(initialConfig, controller)

        return BidManagerImpl(manager)
    }

}
