/*
 * Builds the fixed set of banner pre-bid adapters by wrapping each injected network bid provider
 * in its matching adapter, exposed through BidAdapterFactory.adapters. The list is created once at
 * construction, so every read returns the same five instances in the same order: Amazon,
 * BidMachine, PubNative, Smaato, Facebook.
 */
package com.lorrafen.ads.bid.banner

import com.lorrafen.ads.bid.BidAdapterFactory
import com.lorrafen.ads.bid.provider.BidAdapterApi
import com.lorrafen.ads.networks.amazon.prebid.banner.AmazonBannerAdapter
import com.lorrafen.ads.networks.amazon.prebid.banner.AmazonBannerBidProvider
import com.lorrafen.ads.networks.bidmachine.prebid.banner.BidMachineBannerAdapter
import com.lorrafen.ads.networks.bidmachine.prebid.banner.BidMachineBannerBidProvider
import com.lorrafen.ads.networks.facebook.prebid.banner.FacebookBannerAdapter
import com.lorrafen.ads.networks.facebook.prebid.banner.FacebookBannerBidProvider
import com.lorrafen.ads.networks.pubnative.prebid.banner.PubNativeBannerAdapter
import com.lorrafen.ads.networks.pubnative.prebid.banner.PubNativeBannerBidProvider
import com.lorrafen.ads.networks.smaato.prebid.banner.SmaatoBannerAdapter
import com.lorrafen.ads.networks.smaato.prebid.banner.SmaatoBannerBidProvider

internal class BannerPreBidAdapterFactory(
    amazonBidProvider: AmazonBannerBidProvider,
    bidMachineBidProvider: BidMachineBannerBidProvider,
    pubNativeBidProvider: PubNativeBannerBidProvider,
    smaatoBidProvider: SmaatoBannerBidProvider,
    facebookBidProvider: FacebookBannerBidProvider
) : BidAdapterFactory {

    /**
     * Built once per factory instance; adding a network needs both a new provider constructor
     * parameter and an entry here.
     */
    override val adapters: List<BidAdapterApi> = listOf(
        AmazonBannerAdapter(amazonBidProvider),
        BidMachineBannerAdapter(bidMachineBidProvider),
        PubNativeBannerAdapter(pubNativeBidProvider),
        SmaatoBannerAdapter(smaatoBidProvider),
        FacebookBannerAdapter(facebookBidProvider)
    )

}
